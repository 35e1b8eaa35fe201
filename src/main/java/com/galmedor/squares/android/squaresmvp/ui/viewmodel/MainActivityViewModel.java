package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.util.Pair;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.galmedor.squares.android.squaresmvp.app.SquaresApplication;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.b.EndpointRequest;
import com.galmedor.squares.android.squaresmvp.b.FlaggedResult;
import com.galmedor.squares.android.squaresmvp.b.PageState;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.model.Filter;
import com.galmedor.squares.android.squaresmvp.model.Session;
import com.galmedor.squares.android.squaresmvp.rest.feed.FeedRepository;
import com.galmedor.squares.android.squaresmvp.rest.feed.UserResponseCallback;
import com.galmedor.squares.android.squaresmvp.rest.feed.SquareService;
import com.galmedor.squares.android.squaresmvp.ui.fragment.FeedFragment;
import com.galmedor.squares.android.squaresmvp.ui.fragment.StoreFragment;
import com.galmedor.squares.android.squaresmvp.ui.utils.SnackbarEvent;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;

import io.realm.Realm;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import tech.storm.squares.R;

/**
 * The home screen (MainActivity): tabs (squares grid 0, feed 1, store 2, more 3), the drawer
 * (header, then Profile, Help, Version, Log out) and the feed filter. It is the listener of the
 * three tab fragments and talks back to the activity through HomeView.
 */
public class MainActivityViewModel extends HomeViewModel implements SquaresListViewModel.ListCallbacks,
        FeedFragment.FeedFragmentListener, StoreFragment.StoreFragmentListener {

    /** The notification id every visible push is posted under (SquaresGcmListenerService). */
    private static final int NOTIFICATION_ID = 979866;
    private static final int TAB_GRID = 0;
    private static final int TAB_FEED = 1;

    public HomeView view;
    public Filter currentFilter = Filter.getDefaultFilter();
    /** Shown as the toolbar logo: the company logo URL of the signed-in user. */
    public String userId = SquaresPreferences.getUserInfo().logoUrl;

    public final AdapterView.OnItemClickListener drawerItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View itemView, int position, long id) {
            // Position 0 is the drawer header.
            if (view == null || position == 0) {
                return;
            }
            view.closeDrawer();
            switch (position) {
                case 1:
                    view.openProfile();
                    break;
                case 2:
                    view.openHelp();
                    break;
                case 3:
                    Context context = SquaresApplication.getAppContext();
                    String versionName = "";
                    try {
                        versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
                    } catch (PackageManager.NameNotFoundException ignored) {
                    }
                    view.showVersionDialog(context.getString(R.string.app_name), versionName);
                    break;
                case 4:
                    view.showLogoutConfirmation();
                    break;
                default:
                    break;
            }
        }
    };

    public final ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // Opening the feed tab marks its badge as seen.
            if (position == TAB_FEED) {
                openModule("badge_count_feed");
            }
            if (view != null) {
                view.invalidateMenu();
            }
        }
    };

    /** Keeps each tab's custom view selected with its tab, so the selector icons follow. */
    public final TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
        @Override
        public void onTabSelected(TabLayout.Tab tab) {
            if (tab.getCustomView() != null) {
                tab.getCustomView().setSelected(true);
            }
        }

        @Override
        public void onTabUnselected(TabLayout.Tab tab) {
            if (tab.getCustomView() != null) {
                tab.getCustomView().setSelected(false);
            }
        }

        @Override
        public void onTabReselected(TabLayout.Tab tab) {
            // Tapping the feed tab again fetches newer posts.
            if (tab.getPosition() == TAB_FEED) {
                refreshFeed(true);
            }
        }
    };

    @Override
    public void initialize() {
        super.initialize();
        // The squares grid (tab 0) and each square's posts are fetched once per home screen.
        SquareService.getInstance().fetchAllSquares(false);
        // The feed's category filters come from the company's categories (saved, then Filter.loadCategories).
        FeedRepository.getFeedInterface(FeedRepository.getInstance()).getFeedCategories(SquaresPreferences.getProfileCompanyId())
                .enqueue(new UserResponseCallback(FeedRepository.getInstance()));
    }

    @Override
    public void register() {
        super.register();
        loadHeader();
        userId = SquaresPreferences.getUserInfo().logoUrl;
        if (view != null) {
            view.setBadgeCount(SquaresPreferences.INSTANCE.getBadgeCounts().feedCount);
        }
    }

    /** A notification opens the app with "module" (the push's endpoint) and "type" 1000. */
    public final void handleIntent(Intent intent) {
        Bundle extras = intent != null ? intent.getExtras() : null;
        if (extras == null || view == null || extras.getInt("type", 0) != 1000) {
            return;
        }
        String module = extras.getString("module");
        if (module == null) {
            return;
        }
        view.dismissNotification(NOTIFICATION_ID, module);
        if ("grid_post".equals(module)) {
            view.selectTab(TAB_GRID);
        } else {
            view.selectTab(TAB_FEED);
            openModule("badge_count_feed");
            view.refreshFeed();
        }
    }

    /** Fetches the newer entries of the current filter. */
    public final void refreshFeed(Boolean forceRefresh) {
        FeedRepository.getInstance().loadNewerEntries(forceRefresh != null && forceRefresh, currentFilter);
    }

    public final void applyFilter(Filter filter) {
        currentFilter = filter;
        if (view != null) {
            view.applyFilter(filter);
        }
    }

    /** Marks a tab's badge as seen: the count is zeroed and the server badge is cleared later. */
    public final void openModule(String module) {
        SquaresPreferences.INSTANCE.clearBadgeCount(module);
        SquaresPreferences.saveBadgeCount(module, 0);
        if (view != null && "badge_count_feed".equals(module)) {
            view.setBadgeCount(0);
        }
    }

    /** Badge counts saved from a visible push. */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public final void onBadgeEvent(EndpointRequest event) {
        if (view == null) {
            return;
        }
        if (view.isFeedVisible()) {
            openModule("badge_count_feed");
            view.reloadFeed();
        } else {
            view.setBadgeCount(SquaresPreferences.INSTANCE.getBadgeCounts().feedCount);
        }
    }

    /** A feed page that failed to load shows its snackbar; Retry asks for the same page again. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onFeedPageEvent(final PageState event) {
        showError(event.result, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                onRefreshRequested(!event.enabled);
                return Unit.INSTANCE;
            }
        });
    }

    /**
     * A refresh token the server refused: onRefreshTokenEvent logs out, and home tells the user
     * first; its OK opens the login screen, so the logout does not restart the app as well.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onRefreshTokenError(FlaggedResult event) {
        if (view != null && event.result != ResultCode.NoInternet && event.result != ResultCode.Success) {
            logoutListener = null;
            view.showRefreshTokenError();
        }
    }

    private void showError(ResultCode result, Function0<Unit> retry) {
        if (view != null && SquaresUtils.isErrorResult(result)) {
            view.onSnackbarEvent(new SnackbarEvent(result, retry));
        }
    }

    // SquaresListViewModel.ListCallbacks

    @Override
    public void onSquareSelected(Session session) {
        if (view != null) {
            view.openSquaresPost(session.a(), session.b());
        }
    }

    @Override
    public void onLoadingStateChanged(ResultCode result) {
        showError(result, null);
    }

    @Override
    public void onRefreshRequested() {
        // The retry row of the squares grid.
        SquareService.getInstance().fetchAllSquares(true);
    }

    // FeedFragment.FeedFragmentListener

    @Override
    public void scrollToTop() {
        // Back to the list's first row (loadMore would scroll down to its last visible row, whose
        // scroll at the top asks for newer posts again, and again).
        if (view != null && view.isFeedVisible()) {
            view.scrollFeedToTop();
        }
    }

    @Override
    public void onPostClicked(int position, RelativeLayout layout, RelativeLayout secondLayout) {
        if (view == null) {
            return;
        }
        ArrayList<Pair<View, String>> pairs = new ArrayList<>();
        for (View shared : new View[]{layout, secondLayout}) {
            String name = shared != null ? ViewCompat.getTransitionName(shared) : null;
            if (name != null) {
                pairs.add(Pair.create(shared, name));
            }
        }
        // A post that is a link opens the link; any other opens its detail screen.
        Realm realm = Realm.getDefaultInstance();
        Post post = realm.where(Post.class).equalTo("id", position).findFirst();
        String link = post != null ? post.getLink() : null;
        realm.close();
        if (link != null && !link.isEmpty()) {
            view.openLink(link, position, pairs.isEmpty() ? Pair.<View, String>create(layout, "feed_link") : pairs.get(0));
            return;
        }
        view.openFeedDetailWithTransition(position, null, pairs);
    }

    @Override
    public void onEmptyStateClicked(View emptyView) {
        if (view != null) {
            // Any key but "all_category_filter_list" (the editor's category-only list) lists all, unread, read and the categories.
            view.openFilterSelection(currentFilter.name, "feed_filter_list", ViewCompat.getTransitionName(emptyView), emptyView);
        }
    }

    @Override
    public void onPostResult(ResultCode code) {
        showError(code, new Function0<Unit>() {
            @Override
            public Unit invoke() {
                FeedRepository.getInstance().uploadDraft();
                return Unit.INSTANCE;
            }
        });
    }

    @Override
    public void onMoreClicked(Post post) {
        if (view != null) {
            view.showEntry(post);
        }
    }

    @Override
    public void onRefreshRequested(boolean newer) {
        // FeedPresenter asks for newer posts at the top of the list and older ones at its end.
        if (newer) {
            refreshFeed(true);
        } else {
            FeedRepository.getInstance().loadOlderEntries(false, currentFilter);
        }
    }

    @Override
    public void onRetryPost() {
        FeedRepository.getInstance().uploadDraft();
    }

    @Override
    public void onCancelPost() {
        if (view != null) {
            view.showDeleteConfirmation();
        }
    }

    @Override
    public void onPlaceHolderClicked() {
        if (view != null) {
            view.openCreateFeedEntry();
        }
    }

    /** What MainActivity does for the home screen. */
    public interface HomeView {
        void refreshFeed();

        void loadMore();

        void scrollFeedToTop();

        void openSquaresPost(int squareId, String name);

        void openFeedDetailWithTransition(int feedId, String image, ArrayList<Pair<View, String>> transitionPairList);

        void showEntry(Post entry);

        void onSnackbarEvent(SnackbarEvent event);

        void selectTab(int index);

        void openLink(String entryLink, int feedId, Pair<View, String> transitionPair);

        void openFilterSelection(String filterName, String defaultFiltering, String transitionPairName, View transitionView);

        void openProfile();

        void openHelp();

        void closeDrawer();

        void openFeedDetailById(int id);

        void dismissNotification(int notificationId, String endpoint);

        void applyFilter(Filter selectedFilter);

        void openCreateFeedEntry();

        void showDeleteConfirmation();

        void showRefreshTokenError();

        void showDeletedPostError(String message);

        void showVersionDialog(String title, String versionName);

        void showLogoutConfirmation();

        void setBadgeCount(int count);

        boolean isFeedVisible();

        void reloadFeed();

        void invalidateMenu();
    }
}
