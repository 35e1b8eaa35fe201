/*
 * Backs a data-bound feed of posts for one company square. On load it queries the Realm for
 * AnnouncementRealm rows matching companySquareId, newest first, and gives them to a
 * PostListAdapter, or gives it an empty list when the Listener reports cached data. A Realm change
 * listener redraws the adapter as the results change. EventBus events handled on the main thread
 * drive upload progress, the adapter's load state and the pull-to-refresh switch. Bindable fields
 * reach the layout through notifyPropertyChanged, and companySquareId and listener must be set
 * before onLoad runs.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.content.Context;
import android.databinding.Bindable;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmedor.android.utils.recycler.EndlessScrollListener;
import com.galmedor.android.utils.recycler.SectionAdapter;
import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.app.SquaresApplication;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.b.CountResult;
import com.galmedor.squares.android.squaresmvp.b.OptionalResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;
import com.galmedor.squares.android.squaresmvp.rest.feed.SquarePostClient;
import com.galmedor.squares.android.squaresmvp.ui.adapter.PostListAdapter;
import com.galmedor.squares.android.squaresmvp.ui.fragment.RealmFragment;
import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * BaseViewModel lifecycle hooks frame the work: onStart and onStop register with EventBus,
 * onResume and onPause acquire and release the Realm manager, and onLoad builds the adapter.
 */
public final class SquareFeedViewModel extends BaseViewModel {

    /**
     * Taken once at construction; when it is null, onLoad leaves posts null and the adapter is
     * built over a null list.
     */
    private final Realm               realm = RealmManager.getRealm();
    /**
     * Live query results, replaced on every onLoad; the old change listener is detached first so
     * only the current results notify this model.
     */
    private       RealmResults<AnnouncementRealm> posts = null;
    private       RealmChangeListener postsChangeListener = null;
    @Bindable
    public        int                 uploadProgressVisibility = View.GONE;
    @Bindable
    public        int                 cancelVisibility      = View.GONE;
    @Bindable
    public        int                 uploadProgress        = -1;
    @Bindable
    public        boolean             refreshEnabled        = true;
    @Bindable
    public        int                 createVisibility = SquaresUtils.isAdmin() ? View.VISIBLE : View.GONE;
    public        Listener            listener;
    public        String              title;
    @Bindable
    public        boolean             refreshing;
    /**
     * Passed as the equalTo filter value in onLoad, so it has to be set before that call.
     */
    public        Integer             companySquareId;
    public PostListAdapter adapter;
    public boolean        loaded;
    public String         searchQuery;

    /**
     * scrollListener is final and assigned only here, against the layout manager held by
     * RealmFragment, so every instance after the first reuses the same LinearLayoutManager.
     */
    public SquareFeedViewModel() {
        final Context context = SquaresApplication.getAppContext();
        // The layout manager is shared through RealmFragment and created lazily
        if (RealmFragment.getLayoutManager() == null) {
            RealmFragment.setLayoutManager(new LinearLayoutManager(context));
        }
        scrollListener = new PostsScrollListener(RealmFragment.getLayoutManager());
    }

    @Override
    public final void onCreate() {

    }

    @Override
    public final void onLoad() {

        // Detaching before the query is replaced keeps repeated loads from leaving old listeners
        // that keep redrawing this model's adapter.
        removePostsChangeListener();
        posts = realm != null ? realm
                .where(AnnouncementRealm.class)
                .equalTo("companySquareId", companySquareId)
                .findAllSorted("created", Sort.DESCENDING) : null;

        // No change listener is attached when the Realm was unavailable and posts stayed null.
        if (posts != null) {
            postsChangeListener = new PostsChangeListener(this);
            posts.addChangeListener(postsChangeListener);
        }

        // With cached data the adapter starts empty and pull-to-refresh and the create button are
        // switched off; PostsChangeListener also skips updates in this mode. Otherwise the adapter
        // is bound straight to the live results.
        if (listener != null && listener.hasCachedData()) {
            adapter = new PostListAdapter(new ArrayList<AnnouncementRealm>(), listener);
            setRefreshEnabled(false);
            setCreateVisibility(View.GONE);
        } else {
            adapter = new PostListAdapter(posts, listener);
        }
    }

    @Override
    public final void onDestroy() {
        removePostsChangeListener();
    }

    @SuppressWarnings("unchecked")
    private void removePostsChangeListener() {
        // posts can be null when the Realm was unavailable; the field is cleared in any case, so a
        // second call does nothing.
        if (posts != null && postsChangeListener != null) posts.removeChangeListener(postsChangeListener);
        postsChangeListener = null;
    }

    @Override
    public final void onStart() {
        // Paired with onStop; the onEvent methods below receive events only while registered.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onResume() {
        RealmManager.acquire();
    }

    @Override
    public final void onPause() {
        RealmManager.release();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(@NonNull final CountResult event) {

        // Removed first so a sticky CountResult is not delivered again when the model registers in
        // a later onStart.
        EventBus.getDefault().removeStickyEvent(event);

        if (Intrinsics.areEqual(event.result, ResultCode.PostCreateStartOrUpdate)) {
            // For this result, code is used both as the upload progress and as the adapter's
            // selected position.
            updateUploadProgress(event.code);
            final PostListAdapter adapterLocal = adapter;
            if (adapterLocal != null) {
                adapterLocal.selectedPosition = event.code;
                adapterLocal.notifyDataSetChanged();
            }
        } else if (Intrinsics.areEqual(event.result, ResultCode.UploadComplete)) {
            // Completion reports its count but leaves the selection alone, so the highlighted row
            // stays until another result arrives.
            updateUploadProgress(event.code);
        } else {
            // Any other result resets the progress to -1 and clears the selection.
            updateUploadProgress(-1);
            final PostListAdapter adapterLocal = adapter;
            if (adapterLocal != null) {
                adapterLocal.selectedPosition = -1;
                adapterLocal.notifyDataSetChanged();
            }
            // Error results reach the listener after 500 ms through a Handler on the current,
            // main, looper. The listener is read when the delay ends, so one cleared in the
            // meantime receives nothing.
            if (SquaresUtils.isErrorResult(event.result)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        if (listener != null) {
                            listener.onStatusChanged(event.result);
                        }

                    }
                }, 500);
            }
        }
    }

    /**
     * The progress bar is visible only for count > 0, so both 0 and -1 hide it.
     */
    private void updateUploadProgress(final int count) {
        uploadProgress = count;
        uploadProgressVisibility = count > 0 ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(88);
        // The cancel button is decided separately from the bar, by SquaresUtils.isInPercentRange
        // on the same count.
        boolean uploading = SquaresUtils.isInPercentRange(count);
        cancelVisibility = uploading ? View.VISIBLE : View.GONE;
        notifyPropertyChanged(9);
        // setCreateVisibility already notifies its own property, and a second notification
        // follows.
        setCreateVisibility(!SquaresUtils.isAdminNegative(count) ? View.INVISIBLE : View.VISIBLE);
        notifyPropertyChanged(105);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(@NonNull final OptionalResult event) {
        // Only Success triggers a redraw; other OptionalResult codes are ignored.
        if (Intrinsics.areEqual(event.result, ResultCode.Success)) {
            if (adapter != null) adapter.notifyDataSetChanged();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(@NonNull final EmptyStateViewModel.UiStateEvent event) {
        final  PostListAdapter adapterLocal = adapter;
        // A null state is handled like an unrecognised state: the adapter goes to its Error load
        // state.
        if (event.state == null) {
            if (adapterLocal != null) adapterLocal.setLoadState(SectionAdapter.LoadState.Error);
        } else {
            switch (event.state) {
                case Success:
                case Created:
                    if (adapterLocal != null) adapterLocal.setLoadState(SectionAdapter.LoadState.Normal);
                    break;
                case InProgress:
                    // The loading state is shown only for a first load: empty results, no
                    // pull-to-refresh running and a network available. The return skips the
                    // refresh recalculation, the refreshing reset and the sticky removal below.
                    if (posts != null && posts.isEmpty() && !refreshing)
                        if (SquaresUtils.isNetworkAvailable(SquaresApplication.getAppContext())) {
                            if (adapterLocal != null) adapterLocal.setLoadState(SectionAdapter.LoadState.LoadingNew);
                            setRefreshEnabled(false);
                        }
                    return;
                default:
                    if (adapterLocal != null) adapterLocal.setLoadState(SectionAdapter.LoadState.Error);
            }
        }
        // Refresh stays enabled unless the adapter is not Normal and the results are empty. For
        // example, Error with zero posts disables it, Error with rows keeps it on, null posts keep
        // it on, and a null adapter counts as not Normal.
        setRefreshEnabled(!(!Intrinsics.areEqual(adapterLocal != null ? adapterLocal.getLoadState() : null, SectionAdapter.LoadState.Normal) && posts != null && posts.isEmpty()));
        // Every state other than InProgress ends a pull-to-refresh, so the spinner flag is cleared
        // here.
        refreshing = false;
        notifyPropertyChanged(108);
        EventBus.getDefault().removeStickyEvent(event);
    }

    /**
     * Each call notifies the binding even when the value is unchanged.
     */
    public final void setRefreshEnabled(boolean refresh) {
        refreshEnabled = refresh;
        notifyPropertyChanged(107);
    }

    private void setCreateVisibility(int createVisibility) {
        this.createVisibility = createVisibility;
        notifyPropertyChanged(37);
    }

    @SuppressWarnings("unused")
    public final View.OnClickListener refreshClickListener = RefreshClickListener.INSTANCE;

    @SuppressWarnings("unused")
    public final SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public final void onRefresh() {
            if (listener != null) listener.onRefresh2();
        }
    };

    public final EndlessScrollListener scrollListener;

    /**
     * Admin status is checked again at click time, independent of createVisibility.
     */
    public final View.OnClickListener createClickListener = new View.OnClickListener() {
        @Override
        public final void onClick(final View v) {
            if (SquaresUtils.isAdmin()) {
                if (listener != null) {
                    listener.onCreateClicked();
                }
            }
        }
    };

    /**
     * Its onLoadMore and onReset are empty, so its only effect is to call reset whenever the list
     * starts settling after a fling.
     */
    public static final class PostsScrollListener extends EndlessScrollListener {
        PostsScrollListener(final LinearLayoutManager layoutManager) {
            super(layoutManager);
        }

        @Override
        public final void onLoadMore() {
        }

        @Override
        public final void onReset() {

        }

        @Override
        public final void onScrollStateChanged(final RecyclerView recyclerView, final int newState) {
            super.onScrollStateChanged(recyclerView, newState);
            if (newState == RecyclerView.SCROLL_STATE_SETTLING) {
                reset();
            }
        }
    }

    /**
     * Holds the view model strongly until it is removed in onDestroy or at the next onLoad.
     */
    static final class PostsChangeListener<T> implements RealmChangeListener {

        final SquareFeedViewModel screen;

        PostsChangeListener(final SquareFeedViewModel squareFeedViewModel) {
            this.screen = squareFeedViewModel;
        }

        @Override
        public final void onChange(final Object t) {
            // The inner listener is built and invoked at once, so each change runs the check below
            // synchronously.
            new RealmChangeListener() {
                @Override
                public final void onChange(final Object t) {
                    // Skipped while the results are still loading or while the listener serves
                    // cached data, which leaves the empty cached-mode adapter untouched. Refresh
                    // is switched back on only once at least one post exists; it is never switched
                    // off here.
                    if (screen.posts != null && screen.posts.isLoaded() && (screen.listener == null || !screen.listener.hasCachedData())) {
                        if (screen.adapter != null) screen.adapter.notifyDataSetChanged();
                        if (screen.posts != null && !screen.posts.isEmpty()) {
                            screen.setRefreshEnabled(true);
                        }
                    }
                }
            }.onChange(t);
        }
    }

    /**
     * Implemented by the hosting screen; this class calls onRefresh2, onCreateClicked,
     * onStatusChanged and hasCachedData, each time behind a null check on listener.
     */
    public interface Listener {
        void onRefresh2();

        void onCreateClicked();

        void onLoadMore();

        void onStatusChanged(ResultCode code);

        boolean isRefreshing();

        void onDataChanged(io.realm.RealmObject posts);

        boolean hasCachedData();

        String getScreenTitle();

        void onRetry();

        EmptyStateViewModel getStatus();
    }

    static final class RefreshClickListener implements View.OnClickListener {

        public static final RefreshClickListener          INSTANCE = new RefreshClickListener();

        @Override
        public final        void onClick(View it) {
            SquarePostClient.getInstance().cancelUpload();
        }
    }
}
