/*
 * Hosts the screen for composing a feed entry. It pairs a lazily created CreateFeedEntryPresenter
 * with the CreateFeedEntryFragment found in the layout, and acts as the callback target for both.
 * Media picking, opening and size alerts go to MediaDownloader and SquaresUtils. A filter choice
 * makes a round trip through FilterSelectionDialogActivity under request code 103 and returns in
 * onActivityResult. onCreate must run first, because it sets the presenter's callbacks and
 * fragment, and the post menu item exists only after onCreateOptionsMenu. Posting or cancelling
 * ends the activity, either with an OK result intent or after an optional discard confirmation.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity

import android.app.Activity
import android.app.ActivityOptions
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.support.v4.view.ViewCompat
import android.view.Menu
import android.view.MenuItem
import android.view.View
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils.showConfirmDialog
import com.galmedor.squares.android.squaresmvp.content.Media
import com.galmedor.squares.android.squaresmvp.media.MediaDownloader
import com.galmedor.squares.android.squaresmvp.model.Filter
import com.galmedor.squares.android.squaresmvp.ui.fragment.CreateFeedEntryFragment
import com.galmedor.squares.android.squaresmvp.ui.fragment.MediaPickerFragment
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.CreateFeedEntryPresenter
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.EventBusScreen
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.MediaInputBase
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.MediaSelectionHandler
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.RefreshFeedCallback
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.SaveEntryCallback
import kotlinx.android.synthetic.main.activity_create_feed_entry.*
import tech.storm.squares.R

class CreateFeedEntryActivity : BaseActivity<CreateFeedEntryPresenter>(), MediaInputBase.MediaInputListener, CreateFeedEntryPresenter.Callbacks, CreateFeedEntryFragment.CreateFeedEntryFragmentListener {
  /**
   * A single presenter instance, created on first access and returned by both getViewModel2 and
   * getPresenter.
   */
  private val mViewModel by lazy {CreateFeedEntryPresenter()}
  /**
   * Set through setSaveEnabled; when true, leaving the screen first asks the user to confirm.
   */
  private var postBackEnabled = false
  // OnMediaSelected
  override fun onMediaSelected(media: Media?, view: View) {
    // A null media is ignored; otherwise its image flag, video flag and thumbnail go to
    // JsonHelpers.ifAllNotNull together with a MediaSelectionHandler.
    if (media != null) {
      JsonHelpers.ifAllNotNull(media.isImage, media.isVideo, media.thumbnail, MediaSelectionHandler(mViewModel, view))
    }
  }

  override fun onVideoUrlSelected(videoUrl: String, view: View) {
    MediaDownloader.openVideo(this, videoUrl, view)
  }

  override fun setSubmitEnabled(enabled: Boolean) {
    // menuItem is assigned only in onCreateOptionsMenu, so a call made before the menu exists
    // changes nothing.
    mViewModel.menuItem?.isEnabled = enabled
  }

  override fun onFilesSelected(mediaUrls: Array<String>, view: View) {
    MediaDownloader.openImages(this, mediaUrls, view)
  }

  override fun onFileSelected(mediaUrl: String, view: View) {
    MediaDownloader.openVideo(this, mediaUrl, view)
  }

  override fun setSaveEnabled(enabled: Boolean) {
    postBackEnabled = enabled
  }

  override fun getViewModel2(): CreateFeedEntryPresenter { return mViewModel }

  override fun getPresenter(): CreateFeedEntryPresenter { return mViewModel }

  override fun onAddClicked() {
    // The cast throws ClassCastException if the hosted fragment is not a MediaPickerFragment.
    MediaDownloader.showMediaPicker(this, mViewModel.fragment as MediaPickerFragment<*>)
  }

  override fun hideFragmentKeyboard(view: View) {
    with(SquaresUtils) { hideKeyboard(view) }
  }

  override fun onCancelled() {
    // With postBackEnabled set, a dialog asks first and only its yes action finishes. Otherwise
    // super.onBackPressed is called directly, because this class's own onBackPressed routes back
    // here and would loop.
    if(postBackEnabled) {
      // SquaresPreferences.getSystemMessage looks up each text by key and is also given a string
      // resource.
      val title = SquaresPreferences.getSystemMessage("FEED_MOBILE_POST_BACK_TITLE",
          R.string.feed_mobile_post_back_title)
      val message = SquaresPreferences.getSystemMessage("FEED_MOBILE_POST_BACK",
          R.string.feed_mobile_post_back)
      showConfirmDialog(title,
          message, yesAction = { finish() })
    }
    else super.onBackPressed()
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

  /**
   * Returns null when the launching intent has no id extra; an extra of another type reads as 0.
   */
  override fun getSelectedIndex(): Int? {
    var feedEntryId: Int? = null
    if (intent.hasExtra("id")) {
      feedEntryId  = intent.getIntExtra("id", 0)
    }
    return feedEntryId
  }

  /**
   * Reached from the post menu action: it hands the caller the prepared intent with RESULT_OK and
   * closes the screen.
   */
  override fun onIntentReady(intent: Intent) {
    // Send it off!
    setResult(Activity.RESULT_OK, intent)
    finish()
  }

  override fun onActivityResult(requestCode:Int, resultCode:Int, data: Intent?) {
    super.onActivityResult(requestCode, resultCode, data)
    when (requestCode) {
      // Media picker results (SquaresUtils.mediaRequestCode and 711) are passed to the fragment to
      // handle.
      SquaresUtils.mediaRequestCode, 711 -> mViewModel.fragment.handleActivityResult(requestCode, resultCode, data)
      // 103 is the request code used in onFilterSelected; a cancelled or empty result leaves the
      // current filter unchanged.
      103 -> if ((resultCode == Activity.RESULT_OK) && (data != null) && (data.extras != null)) {
        val selectedFilterName = data.getStringExtra("selected_filter_text")
        // The name chosen in the dialog is mapped back to a Filter, which is applied through the
        // fragment's own view model.
        val filter = Filter.FilterFactory.findByName(selectedFilterName)
        mViewModel.fragment.getViewModel().applyFilter(filter)
      }
    }
  }

  override fun onFilterSelected(view: View, filter: Filter) {
    val intent = Intent(this, FilterSelectionDialogActivity::class.java)
    var opt : ActivityOptions? = null
    // Shared-element transitions need Lollipop or later and a transition name on the view.
    // Otherwise opt stays null and the dialog opens with the default animation.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      val viewName = ViewCompat.getTransitionName(view)
      if (viewName != null) {
        opt = ActivityOptions.makeSceneTransitionAnimation(this, view, viewName)
      }
    }
    // The current filter's name preselects it in the dialog.
    intent.putExtra("default_feed_filter", filter.name)
    intent.putExtra("default_all_filter_intent_key", "all_category_filter_list")
    startActivityForResult(intent, 103, opt?.toBundle())
  }

  override fun onBackPressed() {
    onCancelled()
  }
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_create_feed_entry)
    setSupportActionBar(toolbar)
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    // Set here, before any menu event, because the menu handler calls back through
    // mViewModel.callbacks.
    mViewModel.callbacks = this
    mViewModel.fragment = supportFragmentManager.findFragmentById(R.id.fragment) as CreateFeedEntryFragment
    if (intent.extras != null && intent.hasExtra("id")) {
      // Without an id extra, pendingId keeps its
      // initial value, and the title depends on it.
      mViewModel.pendingId = intent.extras!!.getInt("id", 0)
    }
    // Reads pendingId, so it must come after the id extra has been copied.
    supportActionBar?.title = SquaresUtils.getPostTitle(mViewModel.pendingId)

  }

  override fun onCreateOptionsMenu(menu : Menu) : Boolean {
    menuInflater.inflate(R.menu.menu_create_feed_entry, menu)
    mViewModel.menuItem = menu.findItem(R.id.action_post)

    // A stored draft enables posting right away, without waiting for setSubmitEnabled.
    if(SquaresPreferences.getFeedEntryDraft() != null)
      mViewModel.menuItem?.isEnabled = true
    return true
  }

  fun onDocumentClicked(v: View)
  {

  }

  override fun onOptionsItemSelected(item : MenuItem) : Boolean {

    when(item.itemId) {
      R.id.action_post -> {
        // Both callbacks receive this same intent, which is then passed unchanged to
        // onIntentReady.
        var intent = Intent()

        // JsonHelpers.ifNotNullElse receives pendingId with a SaveEntryCallback and a
        // RefreshFeedCallback, so which one acts depends on whether pendingId is null.
        JsonHelpers.ifNotNullElse(mViewModel.pendingId,
            SaveEntryCallback(mViewModel, intent),
            RefreshFeedCallback(mViewModel))
        // callbacks is this activity, so this call sets RESULT_OK and finishes; the branch then
        // falls through to return false.
        mViewModel.callbacks?.onIntentReady(intent)
      }
      android.R.id.home ->  {
        // The up button gets the same confirm-or-leave handling as back.
        mViewModel.callbacks?.onCancelled()
        return true
      }
    }
    return false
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
