/*
 * Drives the post feed screen. It queries posts from Realm for the current filter, hands the live
 * results to a FeedAdapter and exposes bindable state for refresh, the new-posts banner and upload
 * progress. The host must set listener, fragmentListener and layoutManager before onCreate,
 * because onCreate passes them into FeedAdapter and EndlessScrollListener and attaches the shared
 * change listener. onStart and onStop bound EventBus delivery, and onResume and onPause acquire
 * and release the Realm. PageState events set load states and hasNewPosts, and RetryResult events
 * move the upload bar. ChangeListenerProvider and RefreshStateUpdater write back into the same
 * fields.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.databinding.Bindable;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmedor.android.utils.recycler.EndlessScrollListener;
import com.galmedor.android.utils.recycler.SectionAdapter.LoadState;
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.b.PageState;
import com.galmedor.squares.android.squaresmvp.b.RetryResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.Filter;
import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.ui.adapter.FeedAdapter;
import com.galmedor.squares.android.squaresmvp.ui.fragment.FeedFragment;

import java.util.ArrayList;
import java.util.Date;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Ref;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class FeedPresenter extends BaseViewModel {
    public PageListener listener;
    public FeedFragment.FeedFragmentListener fragmentListener;
    @Bindable
    public FeedAdapter adapter;
    public EndlessScrollListener scrollListener;
    /**
     * Starts at 0 and is filled from the layout manager's child count on the first scroll after
     * that. It is passed to PageListener.onLoadMore as the visible count.
     */
    int visibleItemCount;
    /**
     * Set by setFilter and handleFeedEvent, and cleared when updateNewPostsVisibility hides the
     * banner or a load-more fires. An upward scroll shows the banner only while it is true.
     */
    boolean hasNewPosts;
    @Bindable
    public boolean refreshing;
    @Bindable
    public int newPostsVisibility;
    public LinearLayoutManager layoutManager;
    Filter filter;
    /**
     * Replaced by createResults on each filter rebuild. It is null when RealmManager has no Realm.
     */
    RealmResults<Post> results;
    private final Lazy changeListener;
    boolean refreshRequested;
    @Bindable
    public boolean refreshEnabled;
    @Bindable
    public View.OnClickListener loadMoreClickListener;
    @Bindable
    public final int progressVisibility;
    @Bindable
    public final View.OnClickListener topClickListener;
    @Bindable
    public View.OnClickListener cancelClickListener;
    @Bindable
    public int uploadProgress;
    @Bindable
    public int uploadProgressVisibility;

    public FeedPresenter() {
        filter = Filter.getDefaultFilter();
        // Must follow the filter assignment, because createResults switches on filter.type and
        // reads filter.name.
        results = createResults();
        // Lazy, so one RealmChangeListener is built on first use in onCreate and reused after
        // that. onCreate attaches it to the first results, setFilter to each new one.
        changeListener = LazyKt.lazy((Function0) new ChangeListenerProvider(this));
        refreshRequested = true;
        refreshEnabled = true;
        loadMoreClickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FeedPresenter.this.loadMore();
            }
        };
        // Post-creation controls exist only for users who can create posts. Otherwise the "+"
        // button is GONE and its and the cancel listener are null, so the binding gets no click
        // handler. The "+" button opens the feed entry editor.
        progressVisibility = SquaresUtils.isAdmin() ? View.VISIBLE : View.GONE;
        topClickListener = SquaresUtils.isAdmin() ? new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FeedFragment.FeedFragmentListener listener = FeedPresenter.this.fragmentListener;
                if (listener != null) {
                    listener.onPlaceHolderClicked();
                }
            }
        } : null;
        cancelClickListener = SquaresUtils.isAdmin() ? RetryClickListener.INSTANCE : null;
        // -1 starts the bar hidden. setUploadProgress shows it only for values above 0.
        uploadProgress = -1;
        uploadProgressVisibility = View.GONE;
    }

    /** Switches to the loading state when the feed is empty and a load is running. */
    public static final boolean startInitialLoading(FeedPresenter presenter) {
        // Returns true only if the results are non-null and empty, no refresh is showing, and the
        // page listener reports a load. It then turns refresh off, and a later RefreshStateUpdater
        // run turns it back on.
        RealmResults<Post> results = presenter.results;
        if (results != null && results.isEmpty() && !presenter.refreshing) {
            PageListener listener = presenter.listener;
            if (listener != null && listener.isLoading()) {
                presenter.setRefreshEnabled(false);
                return true;
            }
        }
        return false;
    }

    private void setUploadProgress(int progress) {
        this.uploadProgress = progress;
        // Both 0 and -1 hide the bar. For example, 40 gives VISIBLE and sets adapter.position to
        // 40, while -1 gives GONE and sets position -1 before the full redraw.
        uploadProgressVisibility = progress > 0 ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(88);
        FeedAdapter feedAdapter = adapter;
        if (feedAdapter != null) {
            feedAdapter.position = progress;
            feedAdapter.notifyDataSetChanged();
        }
        notifyPropertyChanged(83);
    }

    public static final void postRefreshStateUpdate(FeedPresenter presenter) {
        // Posting to the main looper runs the update after the current main-thread work, whatever
        // thread calls this.
        new Handler(Looper.getMainLooper()).post(new RefreshStateUpdater(presenter));
    }

    /**
     * Builds the Post query for the current filter. Unread and Read match the unread flag,
     * Category matches categoryName to filter.name, and every other type takes all posts. The
     * result is stored by one of the two lambdas below, which write this.results; the method then
     * returns that field. Results are always sorted by posted, newest first. Results are limited
     * to created on or after the stored date only when SquaresPreferences has an oldest feed date
     * for filter.name.
     */
    private RealmResults<Post> createResults() {
        RealmQuery query = null;
        // A Ref holder lets the local lambda classes below read the query chosen in the switch.
        final Ref.ObjectRef queryRef = new Ref.ObjectRef();
        Realm realm = RealmManager.getRealm();
        queryRef.element = realm != null ? realm.where(Post.class) : null;
        Filter.FilterType type = filter.type;
        switch (type) {
            case Unread: {
                RealmQuery baseQuery = (RealmQuery) queryRef.element;
                if (baseQuery != null) {
                    query = baseQuery.equalTo("unread", Boolean.valueOf(true));
                }
                break;
            }
            case Read: {
                RealmQuery baseQuery = (RealmQuery) queryRef.element;
                if (baseQuery != null) {
                    query = baseQuery.equalTo("unread", Boolean.valueOf(false));
                }
                break;
            }
            case Category: {
                Realm categoryRealm = RealmManager.getRealm();
                if (categoryRealm != null) {
                    RealmQuery categoryQuery = categoryRealm.where(Post.class);
                    if (categoryQuery != null) {
                        query = categoryQuery.equalTo("categoryName", filter.name);
                    }
                }
                break;
            }
            default: {
                Realm allRealm = RealmManager.getRealm();
                if (allRealm != null) {
                    query = allRealm.where(Post.class);
                }
                break;
            }
        }
        // Unread and Read refined the base query built above, while Category and the default
        // started a fresh query from RealmManager. With no Realm, this leaves null and the results
        // become null.
        queryRef.element = query;

        // Used when a date is stored for the filter: restricts the query to that date.
        final class DateFilteredQuery extends Lambda implements Function1 {
            DateFilteredQuery() {
                super(1);
            }

            @Override
            public final Object invoke(Object arg) {
                Date date = (Date) arg;
                FeedPresenter presenter = FeedPresenter.this;
                RealmQuery baseQuery = (RealmQuery) queryRef.element;
                RealmQuery datedQuery;
                RealmResults sortedResults;
                // A null base query or a null date-filtered query leaves results null instead of
                // throwing.
                if (baseQuery != null && (datedQuery = baseQuery.greaterThanOrEqualTo("created", date)) != null) {
                    sortedResults = datedQuery.findAllSorted("posted", Sort.DESCENDING);
                } else {
                    sortedResults = null;
                }
                presenter.results = sortedResults;
                return Unit.INSTANCE;
            }
        }
        // Used when no date is stored for the filter.
        final class SortedQuery extends Lambda implements Function0 {
            SortedQuery() {
                super(0);
            }

            @Override
            public final Object invoke() {
                FeedPresenter presenter = FeedPresenter.this;
                RealmQuery baseQuery = (RealmQuery) queryRef.element;
                presenter.results = baseQuery != null ? baseQuery.findAllSorted("posted", Sort.DESCENDING) : null;
                return null;
            }
        }
        JsonHelpers.ifNotNullElse(SquaresPreferences.getOldestFeedDate(filter.name),
                (Function1) new DateFilteredQuery(), (Function0) new SortedQuery());
        return results;
    }

    public final void loadMore() {
        LinearLayoutManager layoutManager = this.layoutManager;
        // Does nothing until both layoutManager and listener are set. For example, 40 items with
        // last visible 39 and visibleItemCount 6 passes (40, 6, 39).
        if (layoutManager != null) {
            PageListener pageListener = this.listener;
            if (pageListener != null) {
                pageListener.onLoadMore(layoutManager.getItemCount(), visibleItemCount, layoutManager.findLastVisibleItemPosition());
            }
        }
    }

    public final void setNewPostsVisibility(int visibility) {
        this.newPostsVisibility = visibility;
        notifyPropertyChanged(73);
    }

    public final void setFilter(Filter selectedFilter) {
        hasNewPosts = true;
        // Refresh is forced back on only when the filter actually changes. Reapplying the same
        // filter keeps the current refresh state.
        if (!Intrinsics.areEqual(filter, selectedFilter) && !refreshEnabled) {
            setRefreshEnabled(true);
        }
        filter = selectedFilter;
        FeedAdapter feedAdapter = adapter;
        // Before onCreate there is no adapter, so only the filter is stored. The results keep
        // their old query until a later setFilter.
        if (feedAdapter != null) {
            RealmResults<Post> newResults = createResults();
            if (newResults != null) {
                newResults.addChangeListener((RealmChangeListener) changeListener.getValue());
            }
            feedAdapter.filter = selectedFilter;
            feedAdapter.items = newResults;
            // Starts every rebuilt list as Normal. The change listener later switches it to
            // LoadingNew if the results stay empty while the page listener loads.
            feedAdapter.setLoadState(LoadState.Normal);
        }
    }

    /** Shows the current filter's posts again and asks the host for newer ones. */
    public final void refresh() {
        // Reusing the current filter still rebuilds the query, so a newly stored oldest date takes
        // effect.
        setFilter(filter);
        if (fragmentListener != null) {
            fragmentListener.onRefreshRequested(true);
        }
    }

    public final boolean isListEmpty() {
        // Null results, which happen when there is no Realm, count as empty.
        return results == null || results.isEmpty();
    }

    public final void setRefreshEnabled(boolean enabled) {
        this.refreshEnabled = enabled;
        notifyPropertyChanged(109);
    }

    /**
     * The banner shows only when the stored new-post count is positive, layoutManager.findFirstVisibleItemPosition() is at
     * least 2 and the page listener allows it. Otherwise it is hidden and hasNewPosts is cleared.
     * Both paths post to the main looper, so this can be called from any thread.
     */
    public final void updateNewPostsVisibility() {
        LinearLayoutManager layoutManager = this.layoutManager;
        // For example, a first visible position of 2 gives 1 > 0, which is true. A position of 1
        // gives 0 > 0, which is false, so a list scrolled by one row still hides the banner.
        boolean scrolledDown = layoutManager != null && layoutManager.findFirstVisibleItemPosition() - 1 > 0;
        if (SquaresPreferences.INSTANCE.getBadgeCounts().feedCount > 0 && scrolledDown) {
            PageListener pageListener = this.listener;
            if (pageListener != null && pageListener.canShowNewPosts()) {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public final void run() {
                        FeedPresenter.this.setNewPostsVisibility(View.VISIBLE);
                    }
                });
                return;
            }
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                FeedPresenter.this.setNewPostsVisibility(View.GONE);
                FeedPresenter.this.hasNewPosts = false;
            }
        });
    }

    public final boolean isAtTop() {
        LinearLayoutManager layoutManager = this.layoutManager;
        // Without a layout manager, this reports not at top.
        return layoutManager != null && layoutManager.findFirstVisibleItemPosition() == 0;
    }

    @Override
    public final void onStop() {
        // The subscriber methods below receive events only between onStart and onStop.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onStart() {
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onViewCreated() { super.onViewCreated(); }

    @Override
    public final void onCreate() {
        RealmResults<Post> currentResults = results;
        if (currentResults != null) {
            // This is the same lazily built listener that setFilter later attaches to each rebuilt
            // results object.
            currentResults.addChangeListener((RealmChangeListener) changeListener.getValue());
        }
        // The adapter starts with the results built in the constructor or by an earlier setFilter,
        // which may be null.
        adapter = new FeedAdapter(results, fragmentListener);
        scrollListener = new EndlessScrollListener(layoutManager) {
            @Override
            public final void onScrolled(RecyclerView view, int dx, int dy) {
                int fallback = 0;
                // dy is the vertical scroll in pixels. Scrolling down by more than 25 hides the
                // banner. Scrolling up by more than 25 shows it again when there are stored new
                // posts, hasNewPosts is set and findFirstVisibleItemPosition() is not 0 (or there is no layout manager).
                // Otherwise it is hidden once findFirstVisibleItemPosition() is 0.
                super.onScrolled(view, dx, dy);
                update: {
                    if (dy <= 25) {
                        if (SquaresPreferences.INSTANCE.getBadgeCounts().feedCount > 0 && dy < -25) {
                            LinearLayoutManager manager = FeedPresenter.this.layoutManager;
                            if ((manager == null || manager.findFirstVisibleItemPosition() != 0) && FeedPresenter.this.hasNewPosts) {
                                FeedPresenter.this.setNewPostsVisibility(View.VISIBLE);
                                break update;
                            }
                        }
                        LinearLayoutManager manager = FeedPresenter.this.layoutManager;
                        if (manager != null && manager.findFirstVisibleItemPosition() == 0) {
                            FeedPresenter.this.setNewPostsVisibility(View.GONE);
                        }
                    } else {
                        FeedPresenter.this.setNewPostsVisibility(View.GONE);
                    }
                }
                // The first scroll while this is 0 records the visible child count. With no
                // manager it stays 0, and the next scroll tries again.
                if (FeedPresenter.this.visibleItemCount == 0) {
                    FeedPresenter presenter = FeedPresenter.this;
                    LinearLayoutManager manager = FeedPresenter.this.layoutManager;
                    presenter.visibleItemCount = manager != null ? manager.getChildCount() : fallback;
                }
            }

            @Override
            public final void onLoadMore() {
                FeedFragment.FeedFragmentListener listener = FeedPresenter.this.fragmentListener;
                if (listener != null) {
                    // Passes false, while refresh and onReset pass true. It also clears
                    // hasNewPosts, so upward scrolls no longer bring the banner back.
                    listener.onRefreshRequested(false);
                }
                FeedPresenter.this.hasNewPosts = false;
            }

            @Override
            public final void onReset() {
                Filter currentFilter = FeedPresenter.this.filter;
                // For a non-default filter that already has posts, a reset asks for nothing. The
                // default filter, or empty or null results, requests a refresh with true and sets
                // refreshRequested.
                if (!Intrinsics.areEqual(currentFilter, Filter.getDefaultFilter())) {
                    RealmResults<Post> currentResults = FeedPresenter.this.results;
                    if (currentResults != null && !currentResults.isEmpty()) {
                        return;
                    }
                }
                FeedFragment.FeedFragmentListener listener = FeedPresenter.this.fragmentListener;
                if (listener != null) {
                    listener.onRefreshRequested(true);
                }
                FeedPresenter.this.refreshRequested = true;
            }
        };
        setRefreshEnabled(true);
    }

    @Override
    public final void onResume() {
        // Paired with RealmManager.release in onPause.
        RealmManager.acquire();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void handleFeedCreateEvent(final RetryResult event) {
        // Both progress statuses pass event.code through; every other status hides the bar
        // first.
        EventBus.getDefault().removeStickyEvent(event);
        if (Intrinsics.areEqual(event.result, ResultCode.PostCreateStartOrUpdate)) {
            setUploadProgress(event.code);
        } else if (Intrinsics.areEqual(event.result, ResultCode.UploadComplete)) {
            setUploadProgress(event.code);
        } else {
            setUploadProgress(-1);
            // On an error the bar is hidden and the host gets the result 500 ms later. The
            // no-argument Handler uses the current thread's looper, which is main under
            // ThreadMode.MAIN. On Success, setFilter rebuilds the results with the current filter.
            if (SquaresUtils.isErrorResult(event.result)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        FeedFragment.FeedFragmentListener listener = FeedPresenter.this.fragmentListener;
                        if (listener != null) {
                            listener.onPostResult(event.result);
                        }
                    }
                }, 500L);
            } else if (Intrinsics.areEqual(event.result, ResultCode.Success)) {
                setFilter(filter);
            }
        }
    }

    @Subscribe
    public final void handleFeedEvent(PageState event) {
        // Only Success is considered. hasNewPosts becomes true if event.pages contains the current
        // filter. If pages is null or empty, or lacks the current filter, it becomes true only
        // when the current filter is the default.
        if (Intrinsics.areEqual(event.result, ResultCode.Success)) {
            ArrayList<Filter> filters = event.pages;
            ArrayList<Filter> updatedFilters;
            boolean newPosts;
            if (filters == null || filters.isEmpty() || (updatedFilters = event.pages) == null
                    || !updatedFilters.contains(this.filter)) {
                newPosts = Intrinsics.areEqual(this.filter, Filter.getDefaultFilter());
            } else {
                newPosts = true;
            }
            hasNewPosts = newPosts;
            if (hasNewPosts) {
                // This handler has no thread mode, but updateNewPostsVisibility posts its changes
                // to the main looper anyway.
                updateNewPostsVisibility();
            }
        }
    }

    @Subscribe
    public final void handleFeedUiEvent(final PageState event) {
        // Both this method and handleFeedEvent subscribe to PageState, so each such event reaches
        // both. Only this one removes the event as a sticky event.
        EventBus.getDefault().removeStickyEvent(event);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                LoadState normal = LoadState.Normal;
                ResultCode status = event.result;
                update: {
                    // A null result, or any result the switch does not handle, reaches the error
                    // state below. That state is LoadingOlderError when event.enabled is true, and
                    // Error otherwise.
                    if (status != null) {
                        switch (status) {
                            case InProgress:
                                // InProgress changes the load state only when startInitialLoading
                                // agrees, but it always reaches the refresh update and scroll
                                // reset.
                                if (FeedPresenter.startInitialLoading(FeedPresenter.this)) {
                                    LoadState loadingState = LoadState.LoadingNew;
                                    FeedAdapter feedAdapter = FeedPresenter.this.adapter;
                                    if (feedAdapter != null) {
                                        feedAdapter.setLoadState(loadingState);
                                    }
                                }
                                break update;
                            case LoadingOlder: {
                                LoadState loadingState = LoadState.LoadingOlder;
                                FeedAdapter feedAdapter = FeedPresenter.this.adapter;
                                if (feedAdapter != null) {
                                    feedAdapter.setLoadState(loadingState);
                                }
                                break update;
                            }
                            case Success:
                            case None:
                            case Created: {
                                // Normal also for an empty list: its row then shows the filter's
                                // empty state instead of the spinner.
                                RealmResults<Post> currentResults = FeedPresenter.this.results;
                                if (currentResults != null) {
                                    FeedAdapter feedAdapter = FeedPresenter.this.adapter;
                                    if (feedAdapter != null) {
                                        feedAdapter.setLoadState(normal);
                                    }
                                }
                                // Scrolls to the top only when the list is already at position 0
                                // and the result is not None.
                                if (!Intrinsics.areEqual(event.result, ResultCode.None)
                                        && FeedPresenter.this.isAtTop()) {
                                    FeedFragment.FeedFragmentListener listener = FeedPresenter.this.fragmentListener;
                                    if (listener != null) {
                                        listener.scrollToTop();
                                    }
                                }
                                // When enabled is true, this returns without the refresh update.
                                // When enabled is false, it continues only if the results are null
                                // or empty and nothing is loading, and the break then skips the
                                // error state.
                                if (!event.enabled) {
                                    RealmResults<Post> latestResults = FeedPresenter.this.results;
                                    if (latestResults != null && !latestResults.isEmpty()) {
                                        return;
                                    }
                                    PageListener pageListener = FeedPresenter.this.listener;
                                    if (pageListener != null && pageListener.isLoading()) {
                                        return;
                                    }
                                    break update;
                                }
                                return;
                            }
                            default:
                                break;
                        }
                    }
                    LoadState errorState = event.enabled ? LoadState.LoadingOlderError : LoadState.Error;
                    FeedAdapter feedAdapter = FeedPresenter.this.adapter;
                    if (feedAdapter != null) {
                        feedAdapter.setLoadState(errorState);
                    }
                }
                // This point is reached from three paths: InProgress and LoadingOlder, an empty
                // idle Success, None or Created with enabled false, and the error path.
                FeedPresenter.postRefreshStateUpdate(FeedPresenter.this);
                EndlessScrollListener listener = FeedPresenter.this.scrollListener;
                if (listener != null) {
                    listener.reset();
                }
            }
        });
    }

    @Override
    public final void onPause() {
        RealmManager.release();
    }

    @Override
    public final void onDestroy() {}

    /**
     * Supplied by the host. loadMore passes layoutManager.getItemCount(), visibleItemCount and
     * layoutManager.findLastVisibleItemPosition() in this order.
     */
    public interface PageListener {
        /**
         * Called by loadMore with the item count, the recorded visible count and the last visible
         * position, in that order.
         */
        void onLoadMore(int itemCount, int visibleCount, int lastVisiblePosition);

        boolean isLoading();

        boolean canShowNewPosts();
    }
}
