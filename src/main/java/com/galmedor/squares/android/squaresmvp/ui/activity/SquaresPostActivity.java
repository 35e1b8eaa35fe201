/*
 * Shows the post list of one square and turns its presenter's events into navigation and UI. The
 * view model is a SquaresPostPresenter created lazily on first access. onCreate makes this
 * activity its PostListener, so every call this class makes through viewModel.listener comes back
 * to this class. The square id and name arrive as intent extras and are stored on the presenter,
 * which then starts analytics tracking and the first load; onDestroy reports browse time under the
 * same name-based key. Back, from either the system button or the toolbar's home item, goes
 * through onBackRequested, which checks for a saved post draft before leaving.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.galmedor.squares.android.squaresmvp.binding.ActivitySquaresPostBinding;
import com.galmedor.squares.android.squaresmvp.app.SquaresApplication;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.app.Analytics;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.Announcement;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquaresPostPresenter;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquareFeedViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.EventBusScreen;
import com.galmedor.squares.android.squaresmvp.ui.fragment.SquaresPostListFragment;
import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel;

import io.realm.RealmObject;

import java.util.HashMap;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.PropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KProperty;

import tech.storm.squares.R;

public final class SquaresPostActivity extends BaseActivity implements SquaresPostPresenter.PostListener, SquareFeedViewModel.Listener
{
    static final KProperty[] $$delegatedProperties = {(KProperty) Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(SquaresPostActivity.class), "viewModel",
            "getViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/SquaresPostActivityViewModel;"))};
    public static final Companion Companion = new Companion((byte)0);
    private static final String TAG = SquaresPostActivity.class.getSimpleName();
    private HashMap _$_findViewCache;
    /**
     * Filled by SquaresPostActivity$e on the first getViewModel call; every later call, from any
     * callback or the binding, gets the same presenter.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy((Function0)SquaresPostActivity$e.INSTANCE);

    /**
     * Memoizes findViewById per id; a null result is stored but looked up again on the next call.
     * onCreate uses this for the toolbar.
     */
    @Override public final View findCachedViewById(final int id) {
        if (_$_findViewCache == null) {
            _$_findViewCache = new HashMap<>();
        }
        View view = (View)_$_findViewCache.get(id);
        if (view == null) {
            view = findViewById(id);
            _$_findViewCache.put(id, view);
        }
        return view;
    }

    @Override public final void onReconnected() {
        // Removes the snackbar that onStateChanged shows.
        this.dismissSnackbar();
    }

    @Override public final boolean isRefreshing() {
        return false;
    }

    @Override public final void openSearch(final int squareId, final String selectedSquaresName) {
        Intrinsics.checkParameterIsNotNull(selectedSquaresName, "selectedSquaresName");
        // Uses the same two extra keys that this activity's onCreate reads, carrying the square id
        // and its name.
        Intent intent = new Intent((Context)this, SearchActivity.class);
        intent.putExtra("squares_intent_key_square_id", squareId);
        intent.putExtra("squares_intent_key_name", selectedSquaresName);
        super.startActivity(intent);
    }

    /**
     * NoInternet maps to the no-internet state and every other result maps to the server-error
     * state. The state goes to the view model's listener, which onCreate sets to this activity, so
     * it ends in showSnackbar.
     */
    @Override public final void onStatusChanged(final ResultCode result) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        SquaresPostPresenter viewModel = this.getViewModel();
        Intrinsics.checkParameterIsNotNull(result, "result");
        viewModel.squaresPostState = Intrinsics.areEqual(result, ResultCode.NoInternet) ? viewModel.buildNoInternetState() : viewModel.buildServerErrorState();
        SquaresPostPresenter.PostListener listener = viewModel.listener;
        if (listener != null) {
            EmptyStateViewModel.UiStateEvent state = viewModel.squaresPostState;
            if (state == null) {
                Intrinsics.throwUninitializedPropertyAccessException("squaresPostState");
            }
            listener.onStateChanged(state);
        }
    }

    @Override public final EventBusScreen getViewModel2() {
        return (EventBusScreen)this.getViewModel();
    }

    @Override public final LifecycleViewModel getPresenter() {
        return (LifecycleViewModel)this.getViewModel();
    }

    @Override public final void onStateChanged(final EmptyStateViewModel.UiStateEvent squaresPostStateEvent) {
        Intrinsics.checkParameterIsNotNull((Object)squaresPostStateEvent, "squaresPostStateEvent");
        // Every state event that reaches this listener is shown as the base class snackbar.
        super.showSnackbar((EmptyStateViewModel)squaresPostStateEvent);
    }

    @Override public final void onDataChanged(final RealmObject item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        // An Announcement supplies the id through getSquareId; any other RealmObject leaves it at
        // 0, so openPostDetail(0) runs. The call goes through viewModel.listener, which is this
        // activity after onCreate. Any exception raised on the way, including from startActivity,
        // is dropped by the catch.
        try {
            SquaresPostPresenter viewModel = this.getViewModel();
            Intrinsics.checkParameterIsNotNull(item, "item");
            int postId = 0;
            if (item instanceof Announcement) {
                postId = ((Announcement)item).getSquareId();
            }
            SquaresPostPresenter.PostListener listener = viewModel.listener;
            if (listener != null) {
                listener.openPostDetail(postId);
            }
        }
        catch (Exception e) {
            // a failed selection is ignored
        }
    }

    /**
     * Public because SquaresPostActivity$b$1 calls it; the first call runs SquaresPostActivity$e.
     */
    public final SquaresPostPresenter getViewModel() {
        return (SquaresPostPresenter)this.viewModel$delegate.getValue();
    }

    @Override public final void openPostDetail(final int postId) {
        // The detail screen receives the post id, an empty search_word, and the square id and name
        // held by the presenter.
        Intent intent = new Intent((Context)this, SquaresPostDetailActivity.class);
        intent.putExtra("squares_post_id", postId);
        intent.putExtra("search_word", "");
        intent.putExtra("squares_intent_key_square_id", this.getViewModel().squareId);
        intent.putExtra("squares_intent_key_name", this.getViewModel().getSelectedSquaresName());
        super.startActivity(intent);
    }

    @Override public final void onRefresh2() {
        // Reloads with loadSquares(true), while the first load in onCreate passes false.
        this.getViewModel().loadSquares(true);
    }

    @Override public final void onCreateClicked() {
        // Only the square id is passed to the creation screen, not the name.
        Intent intent = new Intent((Context)this, CreateManualSquarePostActivity.class);
        intent.putExtra("squares_intent_key_square_id", this.getViewModel().squareId);
        super.startActivity(intent);
    }

    @Override public final EmptyStateViewModel getStatus() {
        // Unlike onStatusChanged, this picks the state from current network availability: offline
        // gives the no-internet state and online gives the server-error state. The state is also
        // stored on the presenter as squaresPostState before it is returned.
        SquaresPostPresenter viewModel = this.getViewModel();
        SquaresApplication.Companion companion = SquaresApplication.Companion;
        viewModel.squaresPostState = !SquaresUtils.isNetworkAvailable(SquaresApplication.getAppContext()) ? viewModel.buildNoInternetState() : viewModel.buildServerErrorState();
        EmptyStateViewModel.UiStateEvent state = viewModel.squaresPostState;
        if (state == null) {
            Intrinsics.throwUninitializedPropertyAccessException("squaresPostState");
        }
        return (EmptyStateViewModel)state;
    }

    /**
     * Reached from the cancel button of the failed-post row (PostListAdapter.ErrorViewHolder).
     */
    @Override public final void onLoadMore() {
        this.showUnpublishedPostAlert();
    }

    @Override public final boolean hasCachedData() {
        return false;
    }

    @Override public final void onRetry() {
        // getViewModel only forces the lazy presenter to exist; the retry itself is a static call
        // on SquaresPostPresenter.
        this.getViewModel();
        SquaresPostPresenter.retryCreateSquarePost();
    }

    @Override public final void showUnpublishedPostAlert() {
        // Asks before deleting the unpublished post. Only the confirm button gets a callback here.
        // DeleteAction resets the square requests and then shows a deleted-post alert built from
        // local string resources.
        String title = this.getString(R.string.delete_feed_post_title);
        Intrinsics.checkExpressionValueIsNotNull((Object)title, "getString(R.string.delete_feed_post_title)");
        String message = SquaresPreferences.getSystemMessage("FeedMobileUnpublishedPostAlert", R.string.feed_mobile_unpublished_post_alert);
        String actionText = this.getString(R.string.delete);
        Intrinsics.checkExpressionValueIsNotNull((Object)actionText, "getString(R.string.delete)");
        final class DeleteAction extends Lambda implements Function0
        {
        DeleteAction() {
            super(0);
        }
        
        @Override
        public final Object invoke() {
            SquaresPostActivity.this.getViewModel();
            SquaresPostPresenter.resetSquaresRequests();
            SquaresPostActivity activity = SquaresPostActivity.this;
            String deletedTitle = SquaresPostActivity.this.getString(R.string.deleted_feed_post_title);
            Intrinsics.checkExpressionValueIsNotNull((Object)deletedTitle, "getString(R.string.deleted_feed_post_title)");
            String deletedMessage = SquaresPostActivity.this.getString(R.string.feed_delete_post_success);
            Intrinsics.checkExpressionValueIsNotNull((Object)deletedMessage, "getString(R.string.feed_delete_post_success)");
            SquaresUtils.showAlert(activity, deletedTitle, deletedMessage);
            return Unit.INSTANCE;
        }
        }
        DeleteAction confirmCallback = new DeleteAction();
        
        SquaresUtils.showConfirmDialog(this, title, message, actionText, this.getString(android.R.string.cancel), (Function0)confirmCallback);
    }

    @Override public final void onBackPressed() {
        // System back takes the same draft-checking path as the toolbar home item instead of
        // leaving at once.
        this.onBackRequested();
    }

    @Override protected final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getViewModel().listener = (SquaresPostPresenter.PostListener)this;
        // Must come before the toolbar lookup below, because findViewById finds nothing until a
        // content view is set.
        ViewDataBinding contentView = DataBindingUtil.setContentView((Activity)this, R.layout.activity_squares_post);
        Intrinsics.checkExpressionValueIsNotNull(contentView, "DataBindingUtil.setConte…  .activity_squares_post)");
        ((ActivitySquaresPostBinding)contentView).setViewModel(this.getViewModel());
        // Only a SquaresPostListFragment in R.id.fragment is touched, and its view model's loaded
        // flag is set to true; a missing or different fragment is left alone.
        Fragment fragment = this.getSupportFragmentManager().findFragmentById(com.galmedor.squares.android.squaresmvp.R.id.fragment);
        SquaresPostListFragment listFragment = (SquaresPostListFragment)(!(fragment instanceof SquaresPostListFragment) ? null : fragment);
        if (listFragment != null) {
            listFragment.getFragmentViewModel().loaded = true;
        }
        super.setSupportActionBar((Toolbar)this.findCachedViewById(com.galmedor.squares.android.squaresmvp.R.id.toolbar));
        ActionBar supportActionBar = super.getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        // The title, square id, name, tracking and first load all need both extras. If either key
        // is absent, every one of these steps is skipped and selectedSquaresName stays unset.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null && extras.containsKey("squares_intent_key_square_id")
                && extras.containsKey("squares_intent_key_name")) {
            // getString can still return null for a key holding a non-string value; the not-null
            // check below would then throw.
            String selectedSquaresName = extras.getString("squares_intent_key_name");
            ActionBar supportActionBar2 = super.getSupportActionBar();
            if (supportActionBar2 != null) {
                supportActionBar2.setTitle((CharSequence)selectedSquaresName);
            }
            SquaresPostPresenter viewModel = this.getViewModel();
            // Because the key is present, the default 0 applies only when the stored value is not
            // an int.
            int squareId = extras.getInt("squares_intent_key_square_id", 0);
            Intrinsics.checkExpressionValueIsNotNull((Object)selectedSquaresName, "selectedSquaresName");
            Intrinsics.checkParameterIsNotNull(selectedSquaresName, "selectedModuleName");
            viewModel.squareId = squareId;
            viewModel.selectedSquaresName = selectedSquaresName;
            // Worked example: for a square named Sales, tracking starts with the screen name Sales
            // plus Analytics listSuffix and the start key Sales_date_time_start. onDestroy reports
            // with that same start key, so the two strings must stay in step.
            SquaresPostPresenter.beginTracking(selectedSquaresName + Analytics.ScreenNames.ScreenNameValues.listSuffix, selectedSquaresName + "_date_time_start");
            // The square's accumulated time is read before the first load starts.
            viewModel.accumulatedTime = viewModel.queryCompanySquareTime(squareId);
            viewModel.loadSquares(false);
        }
        this.getViewModel().listener = (SquaresPostPresenter.PostListener)this;
    }

    /**
     * Returning true shows R.menu.menu_static_data; its search item is handled in
     * onOptionsItemSelected.
     */
    @Override public final boolean onCreateOptionsMenu(final Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        this.getMenuInflater().inflate(R.menu.menu_static_data, menu);
        return true;
    }

    @Override protected final void onDestroy() {
        super.onDestroy();
        this.getViewModel();
        // All three arguments derive from the square name: the name itself, the start key written
        // by onCreate's beginTracking, and the name plus browseDuration.
        SquaresPostPresenter.reportBrowseTime(this.getViewModel().getSelectedSquaresName(), this.getViewModel().getSelectedSquaresName() + "_date_time_start", this.getViewModel().getSelectedSquaresName() + Analytics.DurationNames.DurationValues.browseDuration);
    }

    @Override public final boolean onOptionsItemSelected(final MenuItem item) {
        // Both handled items go through viewModel.listener, which is this activity. true is
        // returned for home and search even when the listener is null, and false for any other
        // item so the framework keeps dispatching it.
        Intrinsics.checkParameterIsNotNull(item, "item");
        SquaresPostPresenter viewModel = this.getViewModel();
        Intrinsics.checkParameterIsNotNull(item, "item");
        boolean handled = true;
        switch (item.getItemId()) {
        case android.R.id.home: {
            SquaresPostPresenter.PostListener listener = viewModel.listener;
            if (listener != null) {
                listener.onBackRequested();
            }
            break;
        }
        case R.id.search: {
            SquaresPostPresenter.PostListener listener = viewModel.listener;
            if (listener != null) {
                int squareId = viewModel.squareId;
                String selectedSquaresName = viewModel.selectedSquaresName;
                // selectedSquaresName is set only when onCreate saw both extras; without them,
                // choosing search throws here.
                if (selectedSquaresName == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("selectedSquaresName");
                }
                listener.openSearch(squareId, selectedSquaresName);
            }
            break;
        }
        default:
            handled = false;
            break;
        }
        return handled;
    }

    @Override public final String getScreenTitle() {
        return "heelo";
    }

    @Override public final void hideLoading() {
        // Dismisses the progress dialog held by SquaresUtils.
        SquaresUtils.dismissProgressDialog();
    }

    @Override public final void onBackRequested() {
        // Calls the superclass onBackPressed directly; going through this class's override would
        // re-enter onBackRequested and loop.
        final class BackPressedAction extends Lambda implements Function0
        {
        BackPressedAction() {
            super(0);
        }
        
        @Override
        public final Object invoke() {
            SquaresPostActivity.super.onBackPressed();
            return Unit.INSTANCE;
        }
        }
        // A saved draft asks for confirmation first; without one the screen closes directly.
        JsonHelpers.ifNotNullElse(SquaresPreferences.getSquarePostDraft(), (Function1)new SquaresPostActivity$b(this), (Function0)new BackPressedAction());
    }

    /**
     * Has no members; the byte constructor exists only so the static Companion field can be built.
     */
    public static final class Companion
    {
        private Companion() {
        }

        public Companion(byte unused) {
            this();
        }
    }
}
