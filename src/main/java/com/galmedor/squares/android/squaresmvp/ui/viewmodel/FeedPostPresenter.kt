/*
 * Presenter for one feed post screen: it feeds a Realm-backed Post into a FeedPostView and the
 * detail fragment's view model, turns result codes into error states and delete messages, and
 * passes media and download callbacks on to the view. FeedItemChangeListener reacts to changes of
 * the post and, on the main thread, calls onFeedItemLoaded and then loadFeedItem. The post, view,
 * feedFragment and realmChangeListener are set from outside and shared by these methods.
 * realmChangeListener must be assigned before refreshSession runs while post is non-null. Delete
 * and connection results come in through the EventBus subscriber methods.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel

import android.os.Handler
import android.os.Looper
import android.view.MenuItem
import android.view.View
import com.galmedor.squares.android.squaresmvp.app.Analytics
import com.galmedor.squares.android.squaresmvp.app.SquaresApplication
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers
import com.galmedor.squares.android.squaresmvp.content.Media
import com.galmedor.squares.android.squaresmvp.content.Post
import com.galmedor.squares.android.squaresmvp.b.ErrorResult
import com.galmedor.squares.android.squaresmvp.b.StateHolder
import com.galmedor.squares.android.squaresmvp.b.a.ConnectionState
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode
import com.galmedor.squares.android.squaresmvp.media.MediaDownloader
import com.galmedor.squares.android.squaresmvp.rest.feed.FeedRepository
import com.galmedor.squares.android.squaresmvp.ui.fragment.FeedDetailFragment
import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel
import io.realm.RealmChangeListener
import java.io.File
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import tech.storm.squares.R

class FeedPostPresenter : EventBusScreen(), MediaViewModel.MediaActions, MediaDownloader.DownloadListener {

    var post: Post? = null
    /**
     * Being lateinit, reading this before assignment throws UninitializedPropertyAccessException,
     * and refreshSession reads it whenever post is non-null.
     */
    lateinit var realmChangeListener: RealmChangeListener<Post>
    var feedFragment: FeedDetailFragment? = null
    /**
     * Rebuilt on every onError(ResultCode) call, so it only holds the state for the latest
     * failure.
     */
    private var errorState: EmptyStateViewModel.FeedState? = null
    var view: FeedPostView? = null
    /**
     * Enabled or disabled by onLoadingChanged; while null, loading changes have no visible effect.
     */
    var actionMenuItem: MenuItem? = null

    companion object {
        /**
         * Kept in the companion so FeedItemChangeListener can call it with its own presenter. A
         * null post and a post that fails isValid both end in onFetchFailed. A valid post updates
         * the title and the fragment's view model.
         */
        fun loadFeedItem(presenter: FeedPostPresenter) = JsonHelpers.ifNotNullElse(presenter.post, { feedItem ->
            if (feedItem.isValid()) {
                feedItem.title?.takeIf { it.isNotEmpty() }?.let {
                    // Empty titles are skipped: only the first character is upper-cased and the
                    // rest is kept, so "lunch menu" becomes "Lunch menu".
                    presenter.view?.onFeedTitleChanged("${it[0].toUpperCase()}${it.substring(1)}")
                }

                // The post is set before notifyChange so that observers read the new post. If the
                // fragment or its view model is null, this step is skipped.
                presenter.feedFragment?.fragmentViewModel?.let {
                    it.setPost(feedItem)
                    it.notifyChange()
                }
            } else {
                presenter.view?.onFetchFailed()
            }
        }, { presenter.view?.onFetchFailed() })
    }
    /**
     * Runs the same retry that the error states below attach as their action.
     */
    override fun onPreviousClicked() {
        FeedRepository.getInstance().retryPendingPost()
    }

    /**
     * Only NoInternet gets the internet texts. Every other code, not just ServerError, is shown as
     * ServerError with the server texts. Each text is looked up by a message key, together with a
     * string resource.
     */
    override fun onError(result: ResultCode) {
        if (result == ResultCode.NoInternet) {
            errorState = EmptyStateViewModel.FeedState(ResultCode.NoInternet,
                    SquaresPreferences.getSystemMessage("INTERNET_ERROR_BIG_TEXT", R.string.internet_error_big_text),
                    SquaresPreferences.getSystemMessage("INTERNET_ERROR_SMALL_TEXT", R.string.internet_error_small_text),
                    R.drawable.error_errorstateicon, true, {
                FeedRepository.getInstance().retryPendingPost()
            })

        } else {
            errorState = EmptyStateViewModel.FeedState(ResultCode.ServerError,
                    SquaresPreferences.getSystemMessage("SERVER_ERROR_BIG_TEXT", R.string.server_error_big_text),
                    SquaresPreferences.getSystemMessage("SERVER_ERROR_SMALL_TEXT", R.string.server_error_small_text),
                    R.drawable.error_errorstateicon, true, {
                FeedRepository.getInstance().retryPendingPost()
            })
        }
        // Both branches above have just set errorState, so this only depends on view being
        // non-null.
        errorState?.let {
            view?.onErrorStateReady(it)
        }
    }

    @Suppress("ConstantConditionIf")
    override fun onMediaSelected(media: Media?, view: View) {
        // Does nothing when media, its type flag or its thumbnail is null. An image opens its
        // thumbnail URL, a video plays its own URL.
        JsonHelpers.ifBothNotNullElse(media?.isImage(), media?.thumbnail, { isImage, mediaUrl ->
            if (isImage) {
                this.view?.onMediaClick(mediaUrl, view!!)
            } else {
                this.view?.onVideoClicked(media?.url ?: mediaUrl, view!!)
            }
        }, null)
    }

    /**
     * The downloaded file goes straight to the view; nothing is kept here.
     */
    override fun onDownloaded(file: File) {
        view?.onFileReady(file)
    }

    override fun onVideoSelected(videoUrl: String, view: View) {
        this.view?.onVideoClicked(videoUrl, view)
    }

    /**
     * A null URL does nothing. Otherwise only the URL reaches the view, and errorMessage goes
     * nowhere.
     */
    override fun onError(mediaUrl: String?, errorMessage: String) {
       mediaUrl?.let { view?.onMediaUrlReady(it) }
    }

    /**
     * The action item follows the given flag directly: false disables it, true enables it again.
     */
    override fun onLoadingChanged(enabled: Boolean) {
        actionMenuItem?.isEnabled = enabled
    }

    override fun onNextClicked() {
        FeedRepository.getInstance().cancelUpdate()
    }

    /**
     * Done shows the loading indicator and onStarted hides it; neither method checks the current
     * state.
     */
    override fun onDoneClicked() { view?.showLoading() }

    override fun onStarted() { view?.hideLoading() }

    /**
     * The base initialization runs first, and then the feed detail screen is recorded in
     * analytics.
     */
    override fun initialize() {
        super.initialize()
        Analytics.trackScreen(Analytics.ScreenNames.ScreenNameValues.feedDetail)
    }

    override fun onPermissionRationale() { view?.onEmptyState() }

    fun downloadMedia() {
        // Only the first media item is used: its URL and file name are passed on, and nothing
        // happens if either field is null.
        JsonHelpers.ifNotNullElse(post?.getFirstMedia(), { media ->
            JsonHelpers.ifBothNotNullElse(media.url, media.filename, { mediaUrl, mediaFilename -> view?.onMediaDownloaded(mediaUrl, mediaFilename) }, null)
        }, null)
    }

    /**
     * Delivered on the main thread. InProgress results are ignored, so the progress dialog stays
     * open. Every other result dismisses it and picks a title and a text. For example, NoInternet
     * gives the failed title with the internet snackbar text.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onDeleteEvent(event: ErrorResult) {
            if (event.result != ResultCode.InProgress) {
                SquaresUtils.dismissProgressDialog()
                var title: String
                var text: String
                when (event.result) {
                    ResultCode.Success -> {
                        title = SquaresApplication.getAppContext().getString(R.string.deleted_feed_post_title)
                        text = SquaresPreferences.getSystemMessage("FEED_DELETE_POST_SUCCESS", R.string.feed_delete_post_success)
                        // Also clear the stored edited feed entry draft
                        if (SquaresPreferences.editedFeedEntryDraft != null) {
                            SquaresPreferences.clearEditedFeedEntryDraft()
                        }
                    }
                    ResultCode.NoInternet -> {
                        title = SquaresApplication.getAppContext().getString(R.string.delete_feed_post_title_failed)
                        text = SquaresPreferences.getSystemMessage("INTERNET_ERROR_SNACKBAR", R.string.internet_error_snackbar)
                    }
                    else -> {
                        title = SquaresApplication.getAppContext().getString(R.string.delete_feed_post_title_failed)
                        text= SquaresPreferences.getSystemMessage("SERVER_ERROR_SNACKBAR", R.string.server_error_snackbar)
                    }
                }

                view?.onDeleteResult(title, text, event)
            }
        }

    /**
     * Without a threadMode this runs on the posting thread. Only Connected is passed to the view,
     * and other states are dropped.
     */
    @Subscribe
    fun onNetworkEvent(event: StateHolder) {
        if (event.state == ConnectionState.Connected)
            view?.onConnected()
    }

    /**
     * Holds a presenter so the static loadFeedItem can be called from the change callback.
     */
    class FeedItemChangeListener(private var thisPresenter: FeedPostPresenter) : RealmChangeListener<Post> {
        override fun onChange(result: Post) {
            // Posts that are not loaded yet, or are no longer valid, are ignored, so loadFeedItem
            // only sees usable data.
            if (result.isLoaded() && result.isValid()) {
                // The work is posted to the main looper so the view calls run on the main thread,
                // with onFeedItemLoaded before loadFeedItem.
                Handler(Looper.getMainLooper()).post {
                    thisPresenter.view?.onFeedItemLoaded(result)
                    loadFeedItem(thisPresenter)
                }
            }
        }
    }

    override fun refreshSession() {
        super.refreshSession()
        // After the base refresh, the change listener is taken off the current post. A null post
        // skips this step.
        post?.let { feedItem -> feedItem.removeChangeListener(realmChangeListener) }
    }

    /**
     * Callbacks the presenter drives. Each one is called through the nullable view, so nothing
     * happens while no view is attached.
     */
    interface FeedPostView {
        fun onFeedItemLoaded(post: Post)
        fun onErrorStateReady(errorState: EmptyStateViewModel.FeedState)
        fun onEmptyState()
        fun onFetchFailed()
        fun onMediaClick(thumbnail: String, view: View)
        fun onFileReady(file: File?)
        fun onFeedTitleChanged(title: String)
        fun onMediaUrlReady(mediaUrl: String?)
        fun hideLoading()
        fun showLoading()
        fun onMediaDownloaded(url: String, mediaType: String)
        fun onVideoClicked(url: String, view: View)
        fun onDeleteResult(title: String, message: String, event: ErrorResult)
        fun onConnected()
    }
}
