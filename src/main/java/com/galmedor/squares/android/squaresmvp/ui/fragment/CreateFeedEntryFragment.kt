/*
 * Builds the screen for composing a feed entry, with a data-bound layout whose presenter is a
 * MediaListViewModel, and acts as that view model's listener for loaded media and keyboard events.
 * onAttach must wire the view model's listeners before any callbacks arrive. onClose opens
 * FeedRecipientActivity with the current recipients encoded as JSON. onActivityResult decodes the
 * returned list back into the view model's categories and derives a summary label from their
 * types. Filter selections are passed on to the host activity.
 */
package com.galmedor.squares.android.squaresmvp.ui.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.galmedor.squares.android.squaresmvp.binding.FragmentCreateFeedEntryBinding
import com.galmedor.squares.android.squaresmvp.model.Filter
import com.galmedor.squares.android.squaresmvp.content.Media
import com.galmedor.squares.android.squaresmvp.recipient.RecipientJson
import com.galmedor.squares.android.squaresmvp.ui.activity.FeedRecipientActivity
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.MediaListViewModel
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.MediaInputBase
import tech.storm.squares.R

class CreateFeedEntryFragment: MediaPickerFragment<MediaListViewModel>(), MediaListViewModel.MediaListListener {
    private lateinit var fragmentCreateFeedEntryBinding: FragmentCreateFeedEntryBinding
    /**
     * Created lazily on first access, so onAttach, bindLayout and every callback share this one
     * instance for the fragment's life.
     */
    val fragmentViewModel by lazy { MediaListViewModel() }
    /**
     * The cast runs at the first filter selection, so the host activity must implement
     * CreateFeedEntryFragmentListener by then.
     */
    private val delegate by lazy { activity as CreateFeedEntryFragmentListener }
    override fun bindLayout(inflater: LayoutInflater, container: ViewGroup?) {
        fragmentCreateFeedEntryBinding = DataBindingUtil.inflate(
            inflater, R.layout.fragment_create_feed_entry, container, false
        )
        // Setting the view model as presenter lets expressions in the layout call into it.
        fragmentCreateFeedEntryBinding.setPresenter(fragmentViewModel)

    }

    override fun getViewModel(): MediaListViewModel {
        return fragmentViewModel
    }

    override fun onFilterSelected(view: View, filter: Filter) {
        delegate.onFilterSelected(view, filter)
    }

    override fun onMediaLoaded(
        title: String,
        content: String,
        mediaList: ArrayList<Media>,
        index: Int
    ) {
        // The media is bound on the UI thread, and if the fragment has no activity the loaded
        // media is dropped.
        activity?.also { activity ->
            activity.runOnUiThread {
                fragmentViewModel.bindMedia(
                    title, content, mediaList, index, null
                )
            }
        }
    }

    override fun getBinding(): ViewDataBinding {
        return fragmentCreateFeedEntryBinding
    }

    override fun onClose() {
        val editFeedRecipientIntent = Intent(activity, FeedRecipientActivity::class.java)
        val recipients = fragmentViewModel.categories
        // The extra is added only for a non-empty list, so null or empty categories open the
        // picker with no preselection.
        if (recipients?.isNotEmpty() == true)
            editFeedRecipientIntent.putExtra(
                "feed_list_recipient",
                RecipientJson.recipientsToJson(recipients)
            )
        // request code of the recipient picker
        startActivityForResult(editFeedRecipientIntent, 107)
    }

    override fun onKeyboardHidden() {
        // Both inputs lose focus, and whichever one the binding lacks is skipped.
        fragmentCreateFeedEntryBinding.let {viewBinding->
            viewBinding.messageInput?.also {
                it.clearFocus()
            }

            viewBinding.titleInput?.also {
                it.clearFocus()
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val viewModel = fragmentViewModel
        // Only an OK result for this request code is handled, so a cancelled picker leaves the
        // categories unchanged.
        if (requestCode == 107 && resultCode == Activity.RESULT_OK) {
            val jsonRecipients =
                data?.getStringExtra("feed_list_recipient")
            // A missing extra yields null categories, and the label then falls through to "All".
            val recipients = jsonRecipients?.let { RecipientJson.parseRecipients(it) }
            viewModel.categories = recipients
            var all = false
            var groups = false
            var branches = false
            viewModel.categories?.also {
                it.forEach {
                    // Types other than these three set no flag.
                    when (it.type) {
                        "custom" -> {
                            groups = true
                        }
                        "branch" -> {
                            branches = true
                        }
                        "all" -> {
                            all = true
                        }
                    }
                }
            }
            // An "all" entry wins over everything else. For example, one "branch" and one "custom"
            // entry give "Selected Branches and Groups", while a list with no recognised type
            // gives "All".
            val allLabel = if (all) {
                "All"
            } else {
                if (branches && groups) {
                    "Selected Branches and Groups"
                } else if (branches && !groups) {
                    "Selected Branches"
                } else if (!branches && groups) {
                    "Selected Groups"
                } else {
                    "All"
                }
            }

            viewModel.allLabel = allLabel
            // Signals the bound layout to refresh after allLabel changes.
            viewModel.notifyPropertyChanged(116)
        }

        super.onActivityResult(requestCode, resultCode, data)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        val viewModel = fragmentViewModel
        // A safe cast leaves listener null when the activity does not implement
        // MediaInputListener, whereas listener2 and keyboardListener always point at this
        // fragment.
        viewModel.listener2 = this
        viewModel.listener =
            activity as? MediaInputBase.MediaInputListener
        viewModel.keyboardListener = this

    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    interface CreateFeedEntryFragmentListener {
        fun onFilterSelected(view: View, filter: Filter)
    }

}
