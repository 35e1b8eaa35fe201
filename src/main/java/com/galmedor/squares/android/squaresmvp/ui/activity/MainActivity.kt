/*
 * MainActivity hosts the app shell: a navigation drawer, a toolbar, and a four-tab ViewPager. A
 * MainActivityViewModel drives it through the HomeView callbacks. onCreate builds the views and
 * wires the drawer, pager and tab listeners to that view model. It then sets itself as the view
 * model's view and passes in the launch intent, so later view-model decisions arrive here as calls
 * to the overridden methods. Feed commands go to whichever FeedFragment the pager is showing,
 * found through findCurrentFragment. The post-creation and filter-selection screens report back
 * through onActivityResult, which tells them apart by the two request codes in the companion
 * object.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity

import android.app.Activity
import android.app.ActivityOptions
import android.app.NotificationManager
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.res.Configuration
import android.databinding.DataBindingUtil
import android.databinding.ViewDataBinding
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.support.design.widget.TabLayout
import android.support.v4.app.ActivityCompat
import android.support.v4.app.ActivityOptionsCompat
import android.support.v4.app.Fragment
import android.support.v4.util.Pair
import android.support.v4.view.ViewPager
import android.support.v4.widget.DrawerLayout
import android.support.v7.app.ActionBarDrawerToggle
import android.support.v7.widget.Toolbar
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.ListView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.galmedor.squares.android.squaresmvp.binding.HeaderDrawerBinding
import com.galmedor.squares.android.squaresmvp.app.Analytics
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers
import com.galmedor.squares.android.squaresmvp.app.LanguageStorage
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils.showAlert
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils.showConfirmDialog
import com.galmedor.squares.android.squaresmvp.model.Filter
import com.galmedor.squares.android.squaresmvp.content.Post
import com.galmedor.squares.android.squaresmvp.rest.feed.FeedRepository
import com.galmedor.squares.android.squaresmvp.ui.adapter.TabPagerAdapter
import com.galmedor.squares.android.squaresmvp.ui.fragment.FeedFragment
import com.galmedor.squares.android.squaresmvp.ui.fragment.StoreFragment
import com.galmedor.squares.android.squaresmvp.ui.utils.SnackbarEvent
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.EventBusScreen
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.MainActivityViewModel
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquaresListViewModel
import tech.storm.squares.R

/**
 * Main activity which is the container for shell: drawer, toolbar, tab container
 */

class MainActivity : BaseActivity<MainActivityViewModel>(), MainActivityViewModel.HomeView {

    /**
     * This does nothing when the current page is not a FeedFragment, for example when the grid or
     * store tab is showing. loadMore and applyFilter guard the same way.
     */
    override fun refreshFeed() {
        val currentFragment = findCurrentFragment() as? FeedFragment ?: return
        currentFragment.fragmentViewModel.refresh()
    }

    override fun loadMore() {
        val currentFragment = findCurrentFragment() as? FeedFragment ?: return
        currentFragment.fragmentViewModel.loadMore()
    }

    /**
     * Each step of the chain is null-checked, so nothing happens if the current page is not a
     * FeedFragment or its layout manager has not been set yet.
     */
    override fun scrollFeedToTop() {
        (findCurrentFragment() as? FeedFragment)?.fragmentViewModel?.layoutManager?.scrollToPosition(0)
    }

    /**
     * This rebuilds the "android:switcher:<pagerId>:<position>" tag that FragmentPagerAdapter
     * gives its pages. The lookup only succeeds if the pager's adapter tags fragments this way and
     * the fragment at that position has already been created.
     */
    private fun findCurrentFragment(): Fragment? {
        // Example: with a pager id of 42 showing page 1, the tag is "android:switcher:42:1".
        val fragmentTag = "android:switcher:" + findViewById<ViewPager>(R.id.viewpager).id + ":" + findViewById<ViewPager>(R.id.viewpager).currentItem

        return supportFragmentManager.findFragmentByTag(fragmentTag)
    }

    override fun openSquaresPost(squareId: Int, name: String) {
        val intent = Intent(this@MainActivity, SquaresPostActivity::class.java)
        intent.putExtra("squares_intent_key_square_id", squareId)
        intent.putExtra("squares_intent_key_name", name)
        startActivity(intent)
    }

    /**
     * The pairs are spread into the vararg of makeSceneTransitionAnimation, so the shared elements
     * can vary in number. When image is null, the "image" extra is left out entirely rather than
     * stored as null.
     */
    override fun openFeedDetailWithTransition(feedId: Int, image: String?, transitionPairList: ArrayList<Pair<View, String>>) {
        val intent = Intent(this@MainActivity, FeedDetailActivity::class.java)
        intent.putExtra("id", feedId)
        image?.let {
            intent.putExtra("image", image)
        }
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this@MainActivity, *transitionPairList.toTypedArray())
        ActivityCompat.startActivity(this@MainActivity, intent, options.toBundle())
    }

    override fun showEntry(entry: Post) {
        with(SquaresUtils) { showEntryOptions(entry) }
    }

    /**
     * The view model is created on first use, and the same instance is returned from both
     * getPresenter and getViewModel2, so the base class and this activity share one object.
     */
    private val viewModel by lazy { MainActivityViewModel() }

    override fun getPresenter() = viewModel

    override fun getViewModel2() = viewModel

    override fun onSnackbarEvent(event: SnackbarEvent) {
        showSnackbar(event)
    }

    /**
     * setScrollPosition moves only the tab indicator to the index. Setting currentItem then
     * switches the pager page to match.
     */
    override fun selectTab(index: Int) {
        findViewById<TabLayout>(R.id.sliding_tabs).setScrollPosition(index, 0f, true)
        (findViewById<ViewPager>(R.id.viewpager)).currentItem = index
    }

    /**
     * The link opens through an ACTION_VIEW intent with a shared-element transition. The feed id
     * travels as an extra alongside the URI.
     */
    override fun openLink(entryLink: String, feedId: Int, transitionPair: Pair<View, String>) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(entryLink))
        intent.putExtra("feed_id", feedId)
        val options = ActivityOptionsCompat.makeSceneTransitionAnimation(this@MainActivity, transitionPair)
        // If no installed app can handle the link, ActivityNotFoundException is caught and the tap
        // has no visible effect.
        try {
            ActivityCompat.startActivity(this@MainActivity, intent, options.toBundle())
        } catch (ignored: ActivityNotFoundException) {
        }

    }

    /**
     * A scene transition is built only on Lollipop or later, and only when a transition name is
     * given. Otherwise a null bundle is passed and the default launch animation is used. The
     * result returns under RESULT_FILTER_SELECTION.
     */
    override fun openFilterSelection(filterName: String, defaultFiltering: String, transitionPairName: String?, transitionView: View) {
        var options: ActivityOptions? = null
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && transitionPairName != null) {
            options = ActivityOptions.makeSceneTransitionAnimation(this, transitionView, transitionPairName)
        }
        val intent = Intent(this, FilterSelectionDialogActivity::class.java)
        intent.putExtra("default_feed_filter", filterName)
        intent.putExtra("default_all_filter_intent_key", defaultFiltering)
        startActivityForResult(intent, RESULT_FILTER_SELECTION, if (options == null) null else options.toBundle())
    }

    override fun openProfile() {
        startActivity(Intent(this@MainActivity, ProfileActivity::class.java))
    }

    override fun openHelp() {
        startActivity(Intent(this@MainActivity, HelpActivity::class.java))
    }

    override fun closeDrawer() {
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(findViewById<ListView>(R.id.left_drawer))
    }

    override fun openFeedDetailById(id: Int) {
        val intent = Intent(this@MainActivity, FeedDetailActivity::class.java)
        intent.putExtra("id", id)
        startActivity(intent)
    }

    /**
     * This cancels the system notification with this id and removes the stored language entry
     * keyed by the same endpoint.
     */
    override fun dismissNotification(notificationId: Int, endpoint: String) {
        (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancel(notificationId)
        LanguageStorage.removeLanguage(endpoint)
    }

    override fun applyFilter(selectedFilter: Filter) {
        val fragment = findCurrentFragment() as? FeedFragment ?: return
        fragment.fragmentViewModel.setFilter(selectedFilter)
    }

    override fun openCreateFeedEntry() {
        startActivityForResult(Intent(this@MainActivity, CreateFeedEntryActivity::class.java), RESULT_CREATE_ENTRY)
    }

    /**
     * Only the Delete button runs the action. It sends both repository notifications first and
     * then shows the success alert. Cancelling changes nothing.
     */
    override fun showDeleteConfirmation() {
        val feedMobileUnpublishedTitle = resources.getString(R.string.delete_feed_post_title)
        val feedMobileUnpublishedText = SquaresPreferences.getSystemMessage("FeedMobileUnpublishedPostAlert", R.string.feed_mobile_unpublished_post_alert)
        val deletButtonText = getString(R.string.delete)
        showConfirmDialog(feedMobileUnpublishedTitle, feedMobileUnpublishedText, deletButtonText, yesAction = {
            FeedRepository.notifyDraftPosted()
            FeedRepository.notifyPostCreateFinished()
            with(SquaresUtils) { showAlert(resources.getString(R.string.deleted_feed_post_title), resources.getString(R.string.feed_delete_post_success)) }

        })
    }

    /**
     * The alert's callback finishes this activity and starts LoginActivity, so Back from the login
     * screen does not return here.
     */
    override fun showRefreshTokenError() {
        val refreshTokenTitle = resources.getString(R.string.title_error)
        val refreshTokenMessage = resources.getString(R.string.refresh_token_error)

        showAlert(refreshTokenTitle, refreshTokenMessage, {
            val intent = Intent(this@MainActivity, LoginActivity::class.java)
            finish()
            startActivity(intent)
        })
    }

    override fun showDeletedPostError(message: String) {
        val errorMessageTitle = resources.getString(R.string.deleted_feed_post_title)
        with(SquaresUtils) { showAlert(errorMessageTitle, message) }
    }

    override fun showVersionDialog(title: String, versionName: String) {
        with(SquaresUtils) { showAlert(title, versionName) }
    }

    /**
     * On confirmation, the logout event is tracked with Analytics before SquaresUtils.logout runs.
     */
    override fun showLogoutConfirmation() {
        showConfirmDialog("", getString(R.string.logout_message), yesAction = {
            Analytics.trackEvent(Analytics.EndpointNames.EndpointValues.profile, Analytics.EventNames.ProfileEvents.ProfileEventValues.logout, null)
            SquaresUtils.logout()
        })
    }

    /**
     * When the drawer is open, Back closes it and stays on this screen. Only a second press
     * reaches the default handling.
     */
    override fun onBackPressed() {
        if (findViewById<DrawerLayout>(R.id.drawer_layout).isDrawerOpen(findViewById<ListView>(R.id.left_drawer))) {
            findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawers()
        } else {
            super.onBackPressed()
        }
    }

    /**
     * The toggle must hear about configuration changes to keep its indicator in step. It is null
     * when no support action bar existed during onCreate.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        drawerToggle?.onConfigurationChanged(newConfig)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // This reads the lazy view model once into a local, which the filter branch uses
        // repeatedly.
        val viewModel = viewModel
        when (requestCode) {
            // Only a RESULT_OK return is handled. The extras may be null, and
            // JsonHelpers.ifNotNullElse receives them with a badge handler and a feed refresher as
            // its two alternatives.
            RESULT_CREATE_ENTRY -> if (resultCode == Activity.RESULT_OK) {
                JsonHelpers.ifNotNullElse(data?.extras,
                        com.galmedor.squares.android.squaresmvp.ui.viewmodel.BadgeBundleHandler(),
                        com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedRefresher())
            }
            // The order matters here. The returned name is resolved to a Filter and stored on the
            // view model, the feed is refreshed, and then the filter is applied. Only for the
            // default or unread filter is the "badge_count_feed" module opened afterwards.
            RESULT_FILTER_SELECTION -> {
                if (resultCode == Activity.RESULT_OK && data != null) {
                    val extras = data.extras
                    if (extras != null) {
                        val selectedFeedFilterName: String = extras.getString("selected_filter_text")
                        viewModel.currentFilter = Filter.FilterFactory.findByName(selectedFeedFilterName)
                        viewModel.refreshFeed(true)
                        viewModel.applyFilter(viewModel.currentFilter)
                        if (viewModel.currentFilter == Filter.getDefaultFilter() || viewModel.currentFilter == Filter.getUnreadFilter()) {
                            viewModel.openModule("badge_count_feed")
                        }
                    }
                }
            }
        }
    }

    /**
     * This relies on tab 1 already having the custom view with tv_badge that onCreate installs;
     * the !! would throw if it were missing. Example traces: a count of 0 or below clears and
     * hides the badge, 7 shows "7", and 12 shows "9+".
     */
    override fun setBadgeCount(count: Int) {
        val badgeTextView = findViewById<TabLayout>(R.id.sliding_tabs).getTabAt(1)!!.customView!!.findViewById<TextView>(R.id.tv_badge)
        if (count <= 0) {
            badgeTextView.text = ""
            badgeTextView.visibility = View.GONE
        } else {
            if (count < 10) {
                badgeTextView.text = count.toString()
            } else {
                badgeTextView.text = "9+"
            }
            badgeTextView.visibility = View.VISIBLE
        }
    }

    /**
     * This is initialised only inside the supportActionBar branch of onCreate, so it must not be
     * read when no action bar was present.
     */
    private lateinit var drawerHeaderView: ViewGroup

    private var drawerToggle: ActionBarDrawerToggle? = null

    /**
     * The feed counts as visible only when the current pager page is a FeedFragment that is both
     * attached and visible.
     */
    override fun isFeedVisible(): Boolean {
        val feedFragment = findCurrentFragment() as? FeedFragment
        return feedFragment != null && feedFragment.isAdded && feedFragment.isVisible
    }

    /**
     * Reloading the feed here only dismisses any snackbar currently on screen.
     */
    override fun reloadFeed() {
        dismissSnackbar()
    }

    override fun invalidateMenu() {
        invalidateOptionsMenu()
    }

    /**
     * setSupportActionBar must run before supportActionBar is read below, or the drawer setup
     * would be skipped.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_main)

        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))

        val home = supportActionBar
        if (home != null) {
            home.setDisplayShowHomeEnabled(false)

            // The toggle links the drawer to the toolbar's home button and is also registered as a
            // drawer listener, so opening and closing refresh the options menu.
            drawerToggle = DrawerToggle(this, findViewById<DrawerLayout>(R.id.drawer_layout),
                    findViewById<Toolbar>(R.id.toolbar), this)
            drawerToggle?.let { (findViewById<DrawerLayout>(R.id.drawer_layout)).addDrawerListener(it) }
            // Set the adapter for the list view
            drawerHeaderView = layoutInflater.inflate(R.layout.header_drawer, findViewById<ListView>(R.id.left_drawer), false) as ViewGroup
            (findViewById<ListView>(R.id.left_drawer)).addHeaderView(drawerHeaderView)
            (findViewById<ListView>(R.id.left_drawer)).adapter = ArrayAdapter(this,
                    R.layout.list_item_drawer, resources.getStringArray(R.array.drawer_titles))
            (findViewById<ListView>(R.id.left_drawer)).onItemClickListener = viewModel.drawerItemClickListener

            // The header view is bound as a HeaderDrawerBinding and given this view model, so its
            // bound fields follow the view model.
            val binding = DataBindingUtil.bind<ViewDataBinding>(drawerHeaderView)
            (binding as HeaderDrawerBinding).setViewModel(viewModel)
        }

        val tabView = findViewById<ViewPager>(R.id.viewpager)
        // The single view model is cast to each callback interface the pager's fragments need. A
        // ClassCastException would occur here if it stopped implementing any of them.
        val listCallbacks = viewModel as SquaresListViewModel.ListCallbacks
        val feedFragmentListener = viewModel as FeedFragment.FeedFragmentListener
        val storeFragmentListener = viewModel as StoreFragment.StoreFragmentListener
        // The pager starts on page 1, the feed tab, instead of page 0.
        tabView.adapter = TabPagerAdapter(supportFragmentManager, listCallbacks, feedFragmentListener, storeFragmentListener)
        (findViewById<ViewPager>(R.id.viewpager)).currentItem = 1
        (findViewById<ViewPager>(R.id.viewpager)).addOnPageChangeListener(viewModel.pageChangeListener)

        // setupWithViewPager recreates the tabs from the adapter, so the custom tab views below
        // must be set after this call. The null checks skip any index the adapter does not
        // provide.
        findViewById<TabLayout>(R.id.sliding_tabs).setupWithViewPager((findViewById<ViewPager>(R.id.viewpager)))
        findViewById<TabLayout>(R.id.sliding_tabs).addOnTabSelectedListener(viewModel.tabSelectedListener)
        val gridTab = findViewById<TabLayout>(R.id.sliding_tabs).getTabAt(0)
        if (gridTab != null) {
            gridTab.setCustomView(TabPagerAdapter.TabViewFactory.createTabView(this, R.drawable.tab_icon_grid_selector))
        }
        val feedTab = findViewById<TabLayout>(R.id.sliding_tabs).getTabAt(1)
        if (feedTab != null) {
            feedTab.setCustomView(TabPagerAdapter.TabViewFactory.createTabView(this, R.drawable.tab_icon_feed_selector))
        }
        val storeTab = findViewById<TabLayout>(R.id.sliding_tabs).getTabAt(2)
        if (storeTab != null) {
            storeTab.setCustomView(TabPagerAdapter.TabViewFactory.createTabView(this, R.drawable.tab_icon_store_selector))
        }
        val moreTab = findViewById<TabLayout>(R.id.sliding_tabs).getTabAt(3)
        if (moreTab != null) {
            moreTab.setCustomView(TabPagerAdapter.TabViewFactory.createTabView(this, R.drawable.tab_icon_more_selector))
        }
        // The feed tab's custom view is marked selected by hand, because it was attached after the
        // pager had already selected page 1.
        val firstTab = findViewById<TabLayout>(R.id.sliding_tabs).getTabAt(1)
        if (firstTab != null) {
            val tabView1 = firstTab.customView
            if (tabView1 != null) {
                tabView1.isSelected = true
            }
        }

        findViewById<Toolbar>(R.id.toolbar).hideOverflowMenu()
        // The view is assigned before handleIntent, so any callbacks triggered while handling the
        // launch intent reach this activity.
        viewModel.view = this
        viewModel.handleIntent(this.getIntent())
    }

    /**
     * An intent delivered to the running activity goes through the same view-model handler as the
     * launch intent.
     */
    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        viewModel.handleIntent(intent)
    }

    /**
     * syncState runs after the state has been restored, so the toggle indicator matches whether
     * the drawer is open. A custom home-as-up icon then replaces the default one.
     */
    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        drawerToggle?.syncState()
        val actionBar = supportActionBar
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true)
            actionBar.setHomeAsUpIndicator(R.drawable.ic_drawer)
        }
    }

    /**
     * On every resume, Glide loads the image source from viewModel.userId into the toolbar logo,
     * scaled with centerInside.
     */
    override fun onResume() {
        super.onResume()

        val options = RequestOptions()
        options.centerInside()

        Glide.with(this).load(viewModel.userId).apply(options).into(findViewById<ImageView>(R.id.img_toolbar_logo))
    }

    /**
     * The drawer's open/close toggle
     */
    class DrawerToggle : ActionBarDrawerToggle {
        private val mainActivity: MainActivity

        constructor(activity: Activity, drawerLayout: DrawerLayout, toolbar: Toolbar,
                    mainActivity: MainActivity) : super(activity, drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close) {
            this.mainActivity = mainActivity
        }

        /**
         * Invalidating the options menu makes it rebuild for the closed-drawer state.
         * onDrawerOpened does the same for the open state.
         */
        override fun onDrawerClosed(view: View) {
            super.onDrawerClosed(view)
            mainActivity.invalidateOptionsMenu()
        }

        override fun onDrawerOpened(drawerView: View) {
            super.onDrawerOpened(drawerView)
            mainActivity.invalidateOptionsMenu()
        }
    }


    /**
     * The two request codes let onActivityResult tell a returning create-entry screen from a
     * returning filter screen. Other codes fall through unhandled.
     */
    companion object {
        private val TAG = MainActivity::class.java.name
        private const val RESULT_CREATE_ENTRY = 101
        private const val RESULT_FILTER_SELECTION = 102
    }
}
