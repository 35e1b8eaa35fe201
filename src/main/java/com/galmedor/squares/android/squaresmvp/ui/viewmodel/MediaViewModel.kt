/*
 * Backs a media pager for one post: setPost copies the post's media out of Realm into the pager
 * adapter, builds a preview of the first media and updates the bound visibility flags. While
 * registered on the default EventBus, it receives StatusResult events on the main thread. It turns
 * each event's code into a selected index that drives the selected, pick and empty rows, and it
 * reports loading changes and delayed errors to MediaActions. Media clicks and the nested click
 * listeners forward to that same listener, so nothing reaches the host until setListener is
 * called. registerEventBus also reloads the media when the SelectionGate allows it.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel

import android.content.Context
import android.databinding.Bindable
import android.os.Handler
import android.view.View
import com.galmedor.squares.android.squaresmvp.BR
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils
import com.galmedor.squares.android.squaresmvp.b.StatusResult
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode
import com.galmedor.squares.android.squaresmvp.content.Media
import com.galmedor.squares.android.squaresmvp.content.Post
import com.galmedor.squares.android.squaresmvp.rest.feed.SquarePostClient
import com.galmedor.squares.android.squaresmvp.ui.adapter.MediaPagerAdapter
import io.realm.Realm
import io.realm.RealmResults
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MediaViewModel : BaseViewModel(), MediaPagerAdapter.MediaClickListener {
    @JvmField var context: Context? = null
    private var listener: MediaActions? = null
    /**
     * Consulted only in registerEventBus; when it or post is null, registering does not reload
     * media.
     */
    @JvmField var delegate: SelectionGate? = null

    @JvmField @Bindable
    var adapter: MediaPagerAdapter? = null
    @JvmField var post: Post? = null
    @get:Bindable
    var preview: PhotoViewModel? = null
        private set

    /**
     * Size of the last copied list: at 0 the list row hides, and at 0 or 1 the next button hides.
     */
    @Bindable
    private var mediaCount: Int = 0

    /**
     * -1 means no selection; it changes only through status events.
     */
    @get:Bindable
    var selectedIndex = -1
        private set

    /**
     * One shared object: any view bound to it cancels the current upload on the SquarePostClient
     * instance, whichever view model it came from.
     */
    @JvmField val clickListener: View.OnClickListener = RefreshClickListener

    /**
     * Each visibility is recomputed from i and notified separately. For example, i = -1 hides the
     * empty row, while the selected and pick rows depend on the SquaresUtils checks for i.
     */
    private fun updateSelectedIndex(i: Int) {
        this.selectedIndex = i
        this.selectedVisibility = if (SquaresUtils.isInPercentRange(i)) View.VISIBLE else View.GONE
        notifyPropertyChanged(BR.selectedVisibility)
        // The failed row shows only while a refused edit is kept as the edited draft.
        this.pickVisibility = if (SquaresUtils.isWithinLimit(i) && SquaresPreferences.editedFeedEntryDraft != null) View.VISIBLE else View.GONE
        notifyPropertyChanged(BR.pickVisibility)
        this.emptyVisibility = if (i < 0) View.GONE else View.VISIBLE
        notifyPropertyChanged(BR.emptyVisibility)
        notifyPropertyChanged(BR.hasSelectionIndicator)

    }

    @Bindable
    var selectedVisibility: Int = View.GONE
        private set

    @Bindable
    var pickVisibility: Int = View.GONE
        private set

    @Bindable
    var listVisibility: Int = View.GONE
        private set

    @Bindable
    var nextVisibility: Int = View.GONE
        private set

    @Bindable
    var previewVisibility: Int = View.GONE
        private set

    @Bindable
    var emptyVisibility: Int = View.GONE
        private set

    fun setPreview(photo: Media?) {
        // A null media clears the preview and hides its row.
        this.preview = photo?.let { PhotoViewModel(it, 0, false) }
        this.previewVisibility = if (preview != null) View.VISIBLE else View.GONE
        notifyPropertyChanged(BR.preview)
        notifyPropertyChanged(BR.previewVisibility)
    }

    private fun setMediaList(results: RealmResults<Media>?) {
        // Null results leave the adapter, count and visibility flags unchanged.
        if (results != null) {
            // copyFromRealm yields unmanaged copies, so the adapter's list stays readable after
            // the instance is closed right below.
            val realm = Realm.getDefaultInstance()
            val list = realm.copyFromRealm(results)
            realm.close()
            this.adapter?.setMedia(list)
            mediaCount = list.size
            this.listVisibility = if (mediaCount > 0) View.VISIBLE else View.GONE
            notifyPropertyChanged(BR.mediaList)
            // Example: 3 media show the next button, while 1 or 0 hide it.
            this.nextVisibility = if (mediaCount <= 1) View.GONE else View.VISIBLE
            notifyPropertyChanged(BR.nextVisibility)
            notifyPropertyChanged(BR.mediaModfied)
        }
    }

    fun getFormattedDate(): String {
        return SquaresUtils.getEditedLabel(post?.createdAt, post?.updatedAt)
    }

    fun setPost(post: Post?) {
        this.post = post
        if (post != null) {
            setMediaList(post.findAllMedia())
            setPreview(post.firstMedia)
            // Refreshes every binding, including getFormattedDate, which depends on post.
            notifyChange()
        }
    }

    override fun onVideoUrlClick(videoUrl: String, view: View) {
        listener?.onVideoSelected(videoUrl, view)
    }

    override fun onMediaClick(media: Media?, view: View) {
        this.listener?.onMediaSelected(media, view)
    }

    fun setListener(listener: MediaActions?) {
        this.listener = listener
    }

    override fun unregisterEventBus() {
        val bus = EventBus.getDefault()
        bus.unregister(this)
    }

    override fun registerEventBus() {
        val bus = EventBus.getDefault()
        bus.register(this)
        // Reloads only when post and delegate are both set and the gate allows selection; the null
        // argument means nothing happens otherwise.
        JsonHelpers.ifBothNotNullElse(this.post, delegate, { item, delegate ->
            if (delegate.isSelectable()) {
                setMediaList(item.findAllMedia() as RealmResults<Media>)
                setPreview(item.firstMedia)
            }
        }, null)
    }

    override fun onResume() {
    }

    override fun onPause() {
    }

    override fun onStop() {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onClear() {
    }

    /**
     * Delivered on the main thread, so binding notifications and the Handler below use the main
     * looper; in the order posted, so upload progress from the request's thread never lands after
     * the result the main thread posts.
     */
    @Subscribe(threadMode = ThreadMode.MAIN_ORDERED)
    fun onUpdateEvent(event: StatusResult) {
        val bus = EventBus.getDefault()
        // Drops the event if it is held as sticky, so a later registration does not receive it
        // again.
        bus.removeStickyEvent(event)
        when (event.result) {
            // Both this result and UploadComplete carry the index in code; only this one also
            // reports loading as false.
            ResultCode.PostCreateStartOrUpdate -> {
                updateSelectedIndex(event.code)
                listener?.onLoadingChanged(false)
            }
            ResultCode.UploadComplete -> updateSelectedIndex(event.code)
            else -> {
                // Any other result clears the selection, which hides the empty row, and reports
                // loading as true.
                updateSelectedIndex(-1)
                if (SquaresUtils.isErrorResult(event.result)) {
                    // The error arrives 500 ms later. Because listener is read when the delayed
                    // block runs, a listener cleared in the meantime receives nothing.
                    Handler().postDelayed({
                        listener?.onError(event.result)
                    }, 500)
                }

                listener?.onLoadingChanged(true)
            }
        }
    }

    /**
     * Reads listener at click time, so a listener set after construction still gets the click.
     */
    class PreviousClickListener(private val viewModel: MediaViewModel) : View.OnClickListener {

        override fun onClick(view: View?) {
            viewModel.listener?.onPreviousClicked()
        }
    }

    class NextClickListener(private val viewModel: MediaViewModel) : View.OnClickListener {

        override fun onClick(view: View?) {
            viewModel.listener?.onDoneClicked()
        }
    }

    class DoneClickListener(private val viewModel: MediaViewModel) : View.OnClickListener {

        override fun onClick(view: View?) {
            viewModel.listener?.onNextClicked()
        }
    }

    private object RefreshClickListener : View.OnClickListener {

        override fun onClick(view: View?) {
            SquarePostClient.getInstance().cancelUpload()
        }
    }

    interface MediaActions {
        fun onPreviousClicked()
        fun onError(result: ResultCode)
        fun onMediaSelected(media: Media?, view: View)

        fun onVideoSelected(url: String, view: View)
        fun onLoadingChanged(b: Boolean)

        fun onNextClicked()
        fun onDoneClicked()
    }

    /**
     * Decides, each time the view model registers, whether the media list and preview are reloaded
     * from the post.
     */
    interface SelectionGate {
        fun isSelectable() : Boolean
    }

}
