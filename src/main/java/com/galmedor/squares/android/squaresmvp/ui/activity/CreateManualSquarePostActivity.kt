/*
 * Hosts the screen for creating or editing a manual square post, pairing a lazily created
 * CreateManualSquarePostPresenter with the CreateManualSquarePostFragment in the layout. onCreate
 * copies the square id and the post id from the launching extras into the presenter's mediaCount
 * and selectedIndex. Those two values later decide between creating a post, updating one, or
 * sending nothing. Media events go to MediaDownloader, size problems to SquaresUtils alerts, and
 * picker or permission results to the fragment. The post item reads media, title, subtitle, notify
 * flag and deadline from the fragment and calls SquarePostClient. Every menu selection then closes
 * the screen through onCancelled.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils
import com.galmedor.squares.android.squaresmvp.content.Media
import com.galmedor.squares.android.squaresmvp.media.MediaDownloader
import com.galmedor.squares.android.squaresmvp.rest.feed.SquarePostClient
import com.galmedor.squares.android.squaresmvp.ui.fragment.CreateManualSquarePostFragment
import com.galmedor.squares.android.squaresmvp.ui.fragment.MediaPickerFragment
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.CreateManualSquarePostPresenter
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.EventBusScreen
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.ManualMediaHandler
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.MediaInputBase
import kotlinx.android.synthetic.main.activity_create_manual_square_post.*
import tech.storm.squares.R

class CreateManualSquarePostActivity : BaseActivity<CreateManualSquarePostPresenter>(), MediaInputBase.MediaInputListener, CreateManualSquarePostPresenter.Callbacks {

  companion object {
    private val TAG : String = CreateManualSquarePostActivity::class.java.name
  }
  private var postEnabled: Boolean = false
  /**
   * Both ids stay 0 when the launching intent has no extras, which later means no square to post
   * to and no existing post to update.
   */
  private var squareId = 0
  private var postId = 0

  private val mViewModel by lazy { CreateManualSquarePostPresenter() }

  override fun onMediaSelected(media: Media?, view: View) {
    if (media != null) {
      // A null media is ignored; otherwise its flags and thumbnail go to JsonHelpers.ifAllNotNull
      // together with a ManualMediaHandler.
      JsonHelpers.ifAllNotNull(media.isImage, media.isVideo, media.thumbnail, ManualMediaHandler(mViewModel, view))
    }
  }

  override fun onVideoUrlSelected(videoUrl: String, view: View) {
    MediaDownloader.openVideo(this, videoUrl, view)
  }

  override fun setSubmitEnabled(enabled: Boolean) {
    // Has no effect until onCreateOptionsMenu has set menuItem.
    mViewModel.menuItem?.isEnabled = enabled
  }

  override fun onFilesSelected(mediaUrls: Array<String>, view: View) {
    MediaDownloader.openImages(this, mediaUrls, view)
  }

  override fun onFileSelected(mediaUrl: String, view: View) {
    MediaDownloader.openVideo(this, mediaUrl, view)
  }

  override fun getViewModel2(): CreateManualSquarePostPresenter { return mViewModel }

  override fun getPresenter(): CreateManualSquarePostPresenter { return mViewModel }

  override fun onAddClicked() {
    MediaDownloader.showMediaPicker(this, mViewModel.fragment as MediaPickerFragment<*>)
  }

  override fun setSaveEnabled(enabled: Boolean) {
    postEnabled = enabled
  }

  override fun hideFragmentKeyboard(view: View) {
    with(SquaresUtils) { hideKeyboard(view) }
  }

  override fun onCancelled() {
    // Returns RESULT_OK with the launching intent itself, so the caller gets its own extras back,
    // and there is no discard confirmation.
    setResult(Activity.RESULT_OK, intent)
    finish()
  }

  override fun onDocumentTooLarge() {
    //show alert
    val title = getString(R.string.media_picker_file_too_large_title)
    val message = getString(R.string.media_picker_file_too_large_message)
    with(SquaresUtils) { showAlert(title, message) }
  }

  override fun onVideoTooLarge() {
    //show alert
    val title = getString(R.string.media_picker_video_too_large_title)
    val message = getString(R.string.media_picker_video_too_large_message)
    with(SquaresUtils) { showAlert(title, message) }
  }

  override fun getSelectedIndex(): Int? {
    var feedEntryId: Int? = null
    // Null when the launching intent has no squares_post_id extra.
    if (intent.hasExtra("squares_post_id")) {
      feedEntryId  = intent.getIntExtra("squares_post_id", 0)
    }
    return feedEntryId
  }

  override fun onActivityResult(requestCode:Int, resultCode:Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when (requestCode) {
      SquaresUtils.mediaRequestCode, 711 -> mViewModel.fragment.handleActivityResult(requestCode, resultCode, data)
      else -> {}
    }
  }

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_create_manual_square_post)
    setSupportActionBar(toolbar)

    val bundle = intent.extras
    if (bundle != null) {
      // Bundle.getInt reads a missing key as 0.
      squareId = bundle.getInt("squares_intent_key_square_id")
      // The square id is stored in mediaCount; onOptionsItemSelected sends a request only when
      // that value is above 0.
      mViewModel.mediaCount = squareId
      postId = bundle.getInt("squares_post_id")
      // A post id above 0 later selects an update instead of a create.
      mViewModel.selectedIndex = postId
    }
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    // Uses postId, which is 0 when there were no extras.
    supportActionBar?.title = SquaresUtils.getPostTitle(postId)
    // Set before any menu event, because onOptionsItemSelected closes the screen through these
    // callbacks.
    mViewModel.callbacks = this
    mViewModel.fragment = supportFragmentManager.findFragmentById(R.id.fragment) as CreateManualSquarePostFragment
  }

  override fun onCreateOptionsMenu(menu : Menu) : Boolean {
    menuInflater.inflate(R.menu.menu_create_feed_entry, menu)
    mViewModel.menuItem = menu.findItem(R.id.action_post)
    // Posting starts disabled, and setSubmitEnabled can turn it on later.
    mViewModel.menuItem?.isEnabled = false
    return true
  }
  fun onDocumentClicked(v: View)
  {

  }
  /**
   * Creates or updates the square post, then closes the screen.
   */
  override fun onOptionsItemSelected(item : MenuItem) : Boolean {

    when(item.itemId) {
      R.id.action_post -> {
        // With no square id (mediaCount 0) nothing is sent, but the screen still closes below.
        if (mViewModel.mediaCount > 0)
        { var squarePostClient = SquarePostClient.getInstance()
            var createNFilter: CreateManualSquarePostFragment = mViewModel.fragment
            var mFiles = createNFilter.mediaItems
            var mTitle = createNFilter.title
            var mDescription = createNFilter.subtitle
            var notify = createNFilter.viewModel.agreementRequired
            var scheduleDate = createNFilter.viewModel.deadline
            // For example, launched with squares_post_id 42 and square id 7, this calls
            // updateSquarePost(..., 7, 42); with no post id it calls createSquarePost(..., 7).
            if (mViewModel.selectedIndex > 0)
            {
              squarePostClient.updateSquarePost(mFiles, mTitle, mDescription, notify,
                  scheduleDate, mViewModel.mediaCount, mViewModel.selectedIndex)
            }
            else
            {
              squarePostClient.createSquarePost(mFiles, mTitle, mDescription, notify,
                  scheduleDate, mViewModel.mediaCount)
            }
        }
      }
      else -> {}
    }
    // Runs for every item, including home: the result is set and the activity finishes whether or
    // not a request was sent.
    mViewModel.callbacks?.onCancelled()
    return super.onOptionsItemSelected(item)
  }

  /**
   * Forwards the permission result to the fragment.
   */
  override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>,
                                          grantResults: IntArray) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    mViewModel.fragment.handlePermissionResult(requestCode, permissions, grantResults)
  }

}
