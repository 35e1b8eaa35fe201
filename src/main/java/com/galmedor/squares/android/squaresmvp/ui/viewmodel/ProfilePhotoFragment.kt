/*
 * Drives the profile photo screen: a picked image is cropped to a fixed square, then uploaded or
 * deleted through ProfileRepository while EventBus subscribers react to the result events. Upload
 * progress feeds the bindable progress, visibility and alpha properties. Failures become an
 * empty-state model handed to the Listener after a 500 ms delay, with a retry that repeats the
 * failed call. Listener must be set before initialize, since the ProfileAdapter is only built when
 * it is present. The dialog listener and actionAdapter share ProfilePhotoAction's declaration
 * order, so a tapped row maps straight to its enum value.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.databinding.Bindable
import android.net.Uri
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.TextView
import com.esafirm.imagepicker.features.ImagePicker
import com.esafirm.imagepicker.model.Image
import com.galmedor.android.utils.recycler.SectionIndexer
import com.galmedor.squares.android.squaresmvp.app.Analytics
import com.galmedor.squares.android.squaresmvp.app.ApiConfig
import com.galmedor.squares.android.squaresmvp.app.Constants.Profile.ProfilePhotoAction
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils
import com.galmedor.squares.android.squaresmvp.b.CodeResult
import com.galmedor.squares.android.squaresmvp.b.ErrorDetail
import com.galmedor.squares.android.squaresmvp.b.ListResult
import com.galmedor.squares.android.squaresmvp.b.StateHolder
import com.galmedor.squares.android.squaresmvp.b.a.ConnectionState
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode
import com.galmedor.squares.android.squaresmvp.model.Preference
import com.galmedor.squares.android.squaresmvp.model.Profile
import com.galmedor.squares.android.squaresmvp.media.ClipboardActionModeCallback
import com.galmedor.squares.android.squaresmvp.rest.feed.ProfileRepository
import com.galmedor.squares.android.squaresmvp.ui.adapter.ProfileAdapter
import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel
import com.theartofdev.edmodo.cropper.CropImage
import com.theartofdev.edmodo.cropper.CropImageView
import java.io.File
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.storm.squares.R

/**
 * The Profile Photo Fragment.
 */
class ProfilePhotoFragment : EventBusScreen() {

    companion object {
        private val TAG = ProfilePhotoFragment::class.java.simpleName

        /**
         * Acts only when exactly one image was picked; zero or several start nothing. The crop
         * screen is locked to a 1:1 rectangle, and its result is delivered to the given activity.
         */
        fun cropPickedImage(data: Intent, activity: Activity) {
            val images = ImagePicker.getImages(data) as ArrayList<Image>

            if (images.size == 1) {
                CropImage.activity(Uri.fromFile(File(images.get(0).path)))
                        .setGuidelines(CropImageView.Guidelines.ON)
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setFixAspectRatio(true)
                        .setAspectRatio(1, 1)
                        .start(activity)
            }


        }

        /**
         * Texts come from system messages looked up by key, with a string resource passed
         * alongside. The retry is stored in the state so the UI can repeat the failed action.
         */
        private fun serverErrorState(retry: () -> Unit): EmptyStateViewModel.ProfilePhotoState {
            val bigMessage = SquaresPreferences.getSystemMessage(
                    "SERVER_ERROR_BIG_TEXT", R.string.server_error_big_text)
            val smallMessage = SquaresPreferences.getSystemMessage(
                    "SERVER_ERROR_SMALL_TEXT", R.string.server_error_small_text)
            // The retry lambda keeps a reference to the fragment it was made in.
            return EmptyStateViewModel.ProfilePhotoState(ResultCode.ServerError, bigMessage, smallMessage, retry)
        }

        /**
         * Same as serverErrorState but without a retry action, so a connection failure offers
         * nothing to repeat.
         */
        private fun noInternetState(): EmptyStateViewModel.ProfilePhotoState {
            val bigMessage = SquaresPreferences.getSystemMessage(
                    "INTERNET_ERROR_BIG_TEXT", R.string.internet_error_big_text)
            val smallMessage = SquaresPreferences.getSystemMessage(
                    "INTERNET_ERROR_SMALL_TEXT", R.string.internet_error_small_text)
            return EmptyStateViewModel.ProfilePhotoState(ResultCode.NoInternet, bigMessage, smallMessage)
        }
    }

    /**
     * Groups preferences into sections by their section string, for the ProfileAdapter built in
     * initialize.
     */
    class PreferenceSectionIndexer(list: List<Preference>) : SectionIndexer<Preference>(list) {
        override fun getSectionKey(item: Preference): String {
            return item.section
        }
    }

    interface Listener {
        fun onProfileSelected(preference: Preference)
        fun onProfileStateChanged(state: EmptyStateViewModel.ProfilePhotoState)
        fun onConnected()
        fun onProfileUpdated()
        fun onPhotoTooLarge()
        fun onProfileSaved()
        fun onAddPhotoRequested()
        fun onRemovePhotoRequested()
        fun getInflater(): LayoutInflater?
        fun showPhotoOptions()
        fun openEditMobileNumber()
    }

    var listener: Listener? = null
    lateinit var textSelectionCallback:  ClipboardActionModeCallback
    var actionMode: android.support.v7.view.ActionMode? = null
    var photoUri: Uri? = null
    /**
     * Only assigned inside the delayed failure handlers, so reading it before the first failure
     * throws UninitializedPropertyAccessException.
     */
    lateinit var profilePhotoState: EmptyStateViewModel.ProfilePhotoState
    var adapter: ProfileAdapter? = null

    override fun initialize() {
        super.initialize()
        Analytics.trackScreen(Analytics.ScreenNames.ScreenNameValues.profile)
        Analytics.trackEvent(
                Analytics.EndpointNames.EndpointValues.profile,
                Analytics.EventNames.ProfileEvents.ProfileEventValues.profileIconTapped,
                null)

        // With no listener yet, adapter stays null and every later adapter?. call is skipped.
        listener?.let {
            val sectionIndexer = PreferenceSectionIndexer(ApiConfig.ProfileFields.ProfileFieldList.getFields())
            adapter = ProfileAdapter(Profile.getPreferences(), it, SquaresPreferences.profile, sectionIndexer)
        }
    }

    /**
     * Refreshes custom fields first so the adapter redraws from updated data.
     */
    private fun reloadPhotos() {
        SquaresUtils.reloadCustomFields()
        adapter?.notifyDataSetChanged()
    }

    /**
     * Also used as the retry for a failed delete; the outcome is handled in
     * onProfilePhotoDeleteEvent.
     */
    private fun removePhoto() {
        ProfileRepository.getInstance().deleteProfilePhoto()
        listener?.onRemovePhotoRequested()
    }

    /**
     * Reads the size of the file at photoUri's path and uploads only when SquaresUtils.isUnder5Mb
     * accepts it; otherwise the listener is told the photo is too large. This method is also the
     * retry for a failed upload, so a retry uses whatever photoUri holds at that moment.
     */
    fun uploadPhoto() {
        val fileSize = File(photoUri?.path).length()
        if (SquaresUtils.isUnder5Mb(fileSize)) {
            photoUri?.path?.let { ProfileRepository.getInstance().uploadProfilePhoto(it) }
        } else {
            listener?.onPhotoTooLarge()
        }
    }

    /**
     * Redraws from local data right away, then asks the repository for a fresh profile; a
     * successful ListResult reloads again.
     */
    override fun register() {
        super.register()
        reloadPhotos()
        ProfileRepository.getInstance().refreshProfile()
    }

    override fun unregister() {
        super.unregister()
        EventBus.getDefault().removeStickyEvent(this)
    }

    /**
     * Only a Connected state is forwarded; other connection states are ignored.
     */
    @Subscribe
    fun onEvent(event: StateHolder) {
        if (event.state == ConnectionState.Connected) {
            listener?.onConnected()
        }
    }

    @Subscribe
    fun onProfileEvent(event: ListResult) {
        if (event.result == ResultCode.Success) {
            reloadPhotos()
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfilePhotoDeleteEvent(event: ErrorDetail) {
        // InProgress results are skipped entirely, so the progress dialog stays shown until a
        // final result arrives.
        if (event.result != ResultCode.InProgress) {
            SquaresUtils.dismissProgressDialog()
            when (event.result) {
                ResultCode.Success -> {
                    adapter?.setProfile(SquaresPreferences.profile)
                    listener?.onProfileSaved()
                }
                else -> {
                    // Handler() binds to the current looper, which is the main one here because of
                    // ThreadMode.MAIN, so the error state reaches the listener 500 ms later on the
                    // main thread.
                    Handler().postDelayed({
                        profilePhotoState = when {
                            // NoInternet gets a state without a retry action. Any other failure
                            // gets the server-error state, whose retry repeats the delete.
                            event.result == ResultCode.NoInternet -> noInternetState()
                            else -> serverErrorState { removePhoto() }
                        }
                        listener?.onProfileStateChanged(profilePhotoState)
                    }, 500)
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onProfilePhotoUpdateEvent(event: CodeResult) {

        when (event.result) {
            // Any code of 0 or more shows the overlay: code 40 sets progress 40, visibility
            // VISIBLE and alpha 0.2. Every other outcome resets progress to -1, which hides it.
            ResultCode.InProgress -> progress = event.code
            ResultCode.Success -> {
                progress = -1
                adapter?.setProfile(SquaresPreferences.profile)
                listener?.onProfileUpdated()
            }
            ResultCode.UserCanceled -> progress = -1
            else -> {
                progress = -1

                Handler().postDelayed({
                    profilePhotoState = when {
                        event.result == ResultCode.NoInternet -> noInternetState()
                        else -> serverErrorState { uploadPhoto() }
                    }
                    listener?.onProfileStateChanged(profilePhotoState)
                }, 500)
            }
        }
    }

    val dialogClickListener = object : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            // which is used as an index into ProfilePhotoAction.values(), so the dialog's rows
            // must follow actionAdapter's order.
            val action = ProfilePhotoAction.values()[which]
            when (action) {
                ProfilePhotoAction.AddPhoto -> { listener?.onAddPhotoRequested() }
                ProfilePhotoAction.RemovePhoto -> removePhoto()
            }
        }
    }

    val actionAdapter = object : BaseAdapter() {
        override fun getCount(): Int {
            return ProfilePhotoAction.values().size
        }

        override fun getItem(position: Int): Any {
            return ProfilePhotoAction.values()[position]
        }

        override fun getItemId(position: Int): Long {
            return 0L
        }

        // Reuses convertView when given and inflates only otherwise; with no listener or no
        // inflater the returned row is null.
        override fun getView(position: Int, convertView: View?, viewGroup: ViewGroup): View? {
            var view = convertView
            if (view == null) {
                view = listener?.getInflater()?.inflate(R.layout.list_item_filter, viewGroup, false)
            }
            val action = getItem(position) as ProfilePhotoAction
            val textView = view?.findViewById<TextView>(R.id.txt_filter_description)
            textView?.text = action.label
            return view
        }

    }

    // Setting the upload progress also updates the overlay's visibility and alpha
    @Bindable
    var progress: Int = -1
        /**
         * Private setter, so only this class changes progress. A value of 0 already counts as
         * active. Visibility and alpha each notify their own binding property before progress
         * notifies its own.
         */
        private set(value) {
            field = value
            when {
                value >= 0 -> {
                    visibility = android.view.View.VISIBLE
                    alpha = 0.2f
                }
                else -> {
                    visibility = android.view.View.GONE
                    alpha = 1.0f
                }
            }
            notifyPropertyChanged(86)
        }

    @Bindable
    var visibility: Int = View.GONE
        private set(value) {
            field = value
            notifyPropertyChanged(87)
        }

    @Bindable
    var alpha: Float = 1.0f
        private set(value) {
            field = value
            notifyPropertyChanged(57)
        }

    /**
     * Cancels the repository's current profile call rather than calling deleteProfilePhoto.
     */
    val deleteClickListener = View.OnClickListener { ProfileRepository.getInstance().cancelProfileCall() }
}
