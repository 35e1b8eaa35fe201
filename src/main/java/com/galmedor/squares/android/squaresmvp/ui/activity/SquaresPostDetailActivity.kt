/*
 * Shows one feed post: it reads the post and category ids from a deep-link URI or from intent
 * extras, binds a PostDetailViewModel to the layout, and implements that view model's
 * PostDetailView callbacks. The view model drives the screen through those callbacks: downloaded
 * HTML goes into the WebView, attachments are downloaded or opened, and dialogs, toasts and
 * snackbars report state. onCreate must run first. It sets viewModel.view and creates the pager
 * adapter before any callback or click can reach them. Admin users also get an options menu and
 * retry, cancel and upload-cancel buttons, which are wired back into the view model.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity

import android.content.Intent
import android.databinding.DataBindingUtil
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.view.ViewPager
import android.support.v7.widget.Toolbar
import android.view.Menu
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.ImageView
import android.widget.Toast

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils.showAlert
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils.showConfirmDialog
import com.galmedor.squares.android.squaresmvp.binding.ActivitySquaresPostDetailBinding
import com.galmedor.squares.android.squaresmvp.content.Media
import com.galmedor.squares.android.squaresmvp.content.Post
import com.galmedor.squares.android.squaresmvp.media.MediaDownloader
import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm
import com.galmedor.squares.android.squaresmvp.rest.feed.SquarePostClient
import com.galmedor.squares.android.squaresmvp.ui.adapter.MediaPagerAdapter
import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.EventBusScreen
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.PostDetailViewModel

import io.realm.RealmChangeListener
import tech.storm.squares.R

import java.io.File
import java.net.MalformedURLException
import java.net.URL

class SquaresPostDetailActivity : BaseActivity<PostDetailViewModel>(), PostDetailViewModel.PostDetailView {

    companion object {
        private val TAG = SquaresPostDetailActivity::class.java.name

        /**
         * Highlights every match of the search word in the loaded page with findAllAsync. The
         * block gets the subject and the activity's webView, and it searches nothing when the word
         * is empty.
         */
        fun highlightWord(activity: SquaresPostDetailActivity, subject: String?) {
            JsonHelpers.ifBothNotNullElse(subject, activity.webView, { word, view ->
                if (word.isNotEmpty()) {
                    view.findAllAsync(word)
                }
            }, null)
        }
    }


    private lateinit var binding: ActivitySquaresPostDetailBinding
    private var webView: WebView? = null

    val viewModel: PostDetailViewModel by lazy { PostDetailViewModel() }


    override fun getViewModel2() = viewModel

    override fun getPresenter() = viewModel

    /**
     * Starts a download only when JsonHelpers.ifBothNotNullElse gives the block both the media URL
     * and the filename. The view model is passed along to MediaDownloader.downloadFile.
     */
    override fun onAttachment(media: Media) {
        JsonHelpers.ifBothNotNullElse(media.getUrl(), media.getFilename(), { uMediaUrl, uMediaFilename ->
            MediaDownloader.downloadFile(this, uMediaUrl, uMediaFilename, viewModel)
        }, null)
    }

    override fun onAttachmentClicked(media: Media, view: View) {
        // Images open through openImages as a one-element array; any other media opens as a video.
        JsonHelpers.ifBothNotNullElse(media.isImage(), media.getUrl(), { isImage, uMediaUrl ->
            if (isImage) {
                MediaDownloader.openImages(this, arrayOf(uMediaUrl), view)
            } else {
                MediaDownloader.openVideo(this, uMediaUrl, view)
            }
        }, null)
    }

    override fun onTextChanged(squareName: String) {
        // Update title
        supportActionBar?.apply {
            // The title is the square name followed by the static suffix string, with no separator
            // added here.
            title = squareName + getString(R.string.title_static_data_details)
        }
    }

    override fun onVideoClicked(videoUrl: String, view: View) {
        MediaDownloader.openVideo(this, videoUrl, view)
    }

    override fun onStateChanged(squarePostState: EmptyStateViewModel.UiStateEvent) {
        showSnackbar(squarePostState)
    }

    override fun onFileReady(file: File) {
        with(SquaresUtils) { openFile(file) }
    }

    /**
     * Each call installs a new WebViewClient and touch listener before loading, so the callbacks
     * capture this call's subject for highlighting.
     */
    override fun onFileDownloaded(htmlStaticDetail: String, subject: String?) {
        // Load web content
        webView?.apply {

            // Setup web view client to override url loading
            webViewClient = object : WebViewClient() {

                // The platform only delivers onPageCommitVisible on API 23 and later, so
                // onPageFinished also resets editing for older versions.
                override fun onPageCommitVisible(view: WebView, url: String) {
                    super.onPageCommitVisible(view, url)
                    viewModel.setCanEdit(false)
                }

                override fun onPageFinished(view: WebView, url: String) {
                    super.onPageFinished(view, url)
                    viewModel.setCanEdit(false)
                    highlightWord(this@SquaresPostDetailActivity, subject)
                }

                override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                    // On API 21 and below editing is turned off as soon as loading starts. API 22
                    // is covered only by onPageFinished.
                    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
                        viewModel.setCanEdit(false)
                    }
                }

                // Every navigation is handed to an external ACTION_VIEW intent, and returning true
                // keeps the WebView on the loaded HTML.
                override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {

                    // Open url in external browser
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.data = Uri.parse(url)
                    startActivity(intent)
                    return true
                }
            }

            // Consume taps on links that point to local files
            setOnTouchListener { v, event ->
                var handled = false
                // Only the finger-up event is checked, using the hit test of the touched element.
                // Returning true consumes the tap so the WebView never follows a file: link. Other
                // links fall through to shouldOverrideUrlLoading.
                if (event.action == MotionEvent.ACTION_UP) {
                    val hr = (v as WebView).hitTestResult
                    if (hr != null) {
                        var url = hr.extra
                        if (hr.type == WebView.HitTestResult.SRC_ANCHOR_TYPE && url != null) {
                            try {
                                val parsedUrl = URL(url)
                                if (parsedUrl.protocol == "file") {
                                    // Keep the page from navigating away
                                    handled = true
                                }
                            } catch (e: MalformedURLException) {
                                // A malformed anchor URL leaves handled false, so the tap reaches
                                // the WebView as usual.
                                e.printStackTrace()
                            }

                        }
                    }
                }
                handled
            }
            // The asset base URL makes relative references in the HTML resolve against the app's
            // assets folder.
            loadDataWithBaseURL("file:///android_asset/", htmlStaticDetail, "text/html", "UTF-8", null)
        }
    }

    override fun onErrorShown(fileName: String) {
        Toast.makeText(this, getString(R.string.error_download_file) + fileName, Toast.LENGTH_SHORT)
                .show()
    }

    override fun onDialogRequested(title: String, message: String, shouldFinish: Boolean) {
        // The activity closes only after the alert is dismissed, and only when shouldFinish is
        // true.
        showAlert(title, message) {
            if (shouldFinish) {
                finish()
            }
        }
    }

    override fun onDataChanged() {
        with(SquaresUtils) { showProgressDialog(getString(R.string.downloading_file), false, null) }
    }

    override fun onDeleteRequested() {
        Toast.makeText(this, getString(R.string.error_storage_permisison), Toast.LENGTH_SHORT)
                .show()
    }

    override fun onRefresh() {
        // After the user confirms, the upload is cancelled first, then post-create listeners are
        // notified, then a success alert is shown. Cancel does nothing.
        showConfirmDialog(
                getString(R.string.delete_feed_post_title),
                SquaresPreferences.getSystemMessage(
                        "FEED_MOBILE_POST_CANCEL_RETRY",
                        R.string.feed_mobile_post_cancel_retry),
                getString(android.R.string.ok),
                getString(android.R.string.cancel), {
            SquarePostClient.getInstance().cancelUpload()
            SquarePostClient.notifyPostCreateFinished()
            with(SquaresUtils) { showAlert(getString(R.string.deleted_feed_post_title),
                    SquaresPreferences.getSystemMessage(
                            "FEED_MOBILE_POST_CANCEL_SUCCESS",
                            R.string.feed_mobile_post_canel_success)) }
        })
    }

    override fun onEditRequested() {
        // On confirm the activity finishes and the stored edited-post draft is cleared.
        showConfirmDialog(
                getString(R.string.deleted_feed_post_title),
                SquaresPreferences.getSystemMessage(
                        "FEED_MOBILE_POST_CANCEL_RETRY",
                        R.string.feed_mobile_post_cancel_retry),
                getString(android.R.string.ok),
                getString(android.R.string.cancel), {
            finish()
            SquaresPreferences.clearEditedSquarePostDraft()
        })
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The view is assigned before binding so that view-model callbacks made during setup
        // already have a target.
        viewModel.view = this
        binding = DataBindingUtil.setContentView(
                this, R.layout.activity_squares_post_detail)
        binding.setViewModel(viewModel)

        // Setup toolbar
        setSupportActionBar(binding.postDetailRoot.findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        // Get values from intent
        val bundle = intent.extras
        val uri = intent.data
        // A deep-link URI takes priority over extras. With no URI and no extras, the ids stay
        // unset and the home icon is hidden.
        if (uri != null) {
            // Example: path /a/12/b/34 splits to ["", "a", "12", "b", "34"]. Then categoryId is
            // crumbs[2] = 12 and postId is 34. The path needs at least three crumbs and numeric
            // segments, or indexing or toInt throws.
            val crumbs = uri.path.split("/").dropLastWhile { it.isEmpty() }.toTypedArray()
            viewModel.postId = uri.lastPathSegment.toInt()
            viewModel.categoryId = crumbs[crumbs.size - 3].toInt()
            supportActionBar?.setDisplayShowHomeEnabled(true)
        } else if (bundle != null) {
            viewModel.postId = bundle.getInt("squares_post_id")
            viewModel.categoryId = bundle.getInt("squares_intent_key_square_id")
            viewModel.fileName = bundle.getString("squares_intent_key_name")
            supportActionBar?.setDisplayShowHomeEnabled(true)
        } else {
            supportActionBar?.setDisplayShowHomeEnabled(false)
        }

        if (intent != null) {
            // A missing feed_id defaults to -1, and only positive ids start the async Realm
            // lookup. The listener is attached to the result before it loads.
            val feedId = intent.getIntExtra("feed_id", -1)
            if (feedId > 0) {
                val postQuery =
                        viewModel.realm?.where(Post::class.java)?.equalTo("id", feedId)
                postQuery?.findFirstAsync()?.apply {
                    addChangeListener(PostDetailViewModel.PostChangeListener(this))
                }
            }
        }

        viewModel.dismissDetail()
        // Submit is offered until the stored post is agreed to (SquarePostClient.confirmPolicyAgreement).
        val showSubmit = { binding.feedPostDetailCommentSubmit.visibility =
                if (viewModel.post?.isAcknowledged == true) View.GONE else View.VISIBLE }
        showSubmit()
        // A saved edit or agreement changes the stored post: it is read and shown again.
        viewModel.post?.addChangeListener(RealmChangeListener<AnnouncementRealm> { viewModel.dismissDetail(); showSubmit() })

        // Check if contains subject to highlight
        val subject = intent.extras?.getString("search_word")
        // An empty search word is ignored, so highlighting later finds nothing to search for.
        if (subject != null && subject.isNotEmpty()) {
            viewModel.subject = subject
        }

        // Setup viewpager
        viewModel.adapter = MediaPagerAdapter(this)
        viewModel.notifyPropertyChanged(78)
        // The view model receives the adapter's events.
        viewModel.adapter?.listener = viewModel
        with(binding.root) {
            val viewpager = findViewById<ViewPager>(R.id.viewpager)
            val tabLayout = findViewById<TabLayout>(R.id.dot_indicator)
            tabLayout.setupWithViewPager(viewpager)
            viewpager.adapter = viewModel.adapter
        }

        webView = binding.root.findViewById<WebView>(R.id.webviewContent)
        webView?.apply {
            // The cache is cleared and disabled so every load renders the freshly downloaded HTML
            // rather than a stored copy.
            clearCache(true)
            settings.setAppCacheEnabled(false)
            settings.cacheMode = WebSettings.LOAD_NO_CACHE
        }

        // Non-admin users get no handlers on these three controls.
        if (SquaresUtils.isAdmin()) {
            binding.root?.apply {
                this.findViewById<ImageView>(R.id.retry_post).setOnClickListener {
                    viewModel.refreshPostDetail()
                }
                // The cancel icon opens the confirm-and-cancel-upload dialog in onRefresh.
                this.findViewById<ImageView>(R.id.cancel_post).setOnClickListener { onRefresh() }
                this.findViewById<Button>(R.id.btn_post_cancel_upload).setOnClickListener {
                    viewModel.syncPost()

                }
            }
        }
    }


    /**
     * The public View parameter fits an XML onClick handler. The first attachment goes through
     * viewModel.view, which onCreate set to this activity, so it reaches onAttachment and starts a
     * download. When there is no post or attachment, nothing happens.
     */
    fun onDocumentClicked(v: View) {
        val uMedia = viewModel.post?.firstAttachment
        uMedia?.apply {
            viewModel.view?.onAttachment(this)
        }
    }

    override fun onBackPressed() {
        // The view model decides when back actually happens. It receives the default back
        // behaviour as a lambda.
        viewModel.setBackPressedHandler { super.onBackPressed() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {

            // Respond to the action bar's Up/Home button
            android.R.id.home -> {
                // Up/Home takes the same path as the back key.
                viewModel.setBackPressedHandler { super.onBackPressed() }
            }

            R.id.more_action -> {
                viewModel.post?.also {
                    with(SquaresUtils) { showPostOptions(it) }
                }
            }

            else -> return false
        }
        // Home and more-action report handled even when no post is loaded, so nothing else
        // processes those items.
        return true
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        // Non-admins get the default menu with no items inflated here.
        return if (!SquaresUtils.isAdmin()) {
            super.onCreateOptionsMenu(menu)

        } else {
            menuInflater.inflate(R.menu.menu_squares_post_detail, menu)
            // The item is kept on the view model so it can change its state later. A layout
            // without the item is reported through onMenuItemMissing.
            viewModel.moreActionItem = menu.findItem(R.id.more_action)
            viewModel.moreActionItem?.isEnabled = true
            val moreActionItem = viewModel.moreActionItem
            if (moreActionItem != null) {
                moreActionItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM)
            } else {
                // Let the view model handle a menu without the more action item
                viewModel.onMenuItemMissing()
            }
            // Returning true makes the inflated menu show.
            true
        }
    }
}
