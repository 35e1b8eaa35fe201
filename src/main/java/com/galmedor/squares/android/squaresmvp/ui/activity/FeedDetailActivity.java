/*
 * Shows one feed post. onCreate reads an optional id extra, hosts a FeedDetailFragment and, for
 * ids above -100, loads the Post from Realm into a lazily created FeedPostPresenter and subscribes
 * to its changes. The presenter reports back through the FeedPostView callbacks here, which become
 * alerts, toasts, a progress dialog, media viewers and the download flow; three of them post their
 * work to the main looper. Back and the toolbar home button both go through showExitDialog. Admins
 * get an options menu whose more_action opens entry options for the loaded post.
 */
package com.galmedor.squares.android.squaresmvp.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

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

import com.galmedor.squares.android.squaresmvp.app.JsonHelpers;
import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.content.ArticleDraft;
import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.b.ErrorResult;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.media.MediaDownloader;
import com.galmedor.squares.android.squaresmvp.rest.feed.FeedRepository;
import com.galmedor.squares.android.squaresmvp.ui.fragment.FeedDetailFragment;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.EventBusScreen;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.LifecycleViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedPostPresenter;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedPostPresenter.FeedItemChangeListener;
import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;

import java.io.File;
import java.util.HashMap;

import tech.storm.squares.R;

public final class FeedDetailActivity extends BaseActivity implements FeedPostPresenter.FeedPostView {

    /**
     * Built once on first access by FeedViewModelCreator; the menu, download and permission paths
     * all use this same presenter.
     */
    private final Lazy viewModel$delegate = LazyKt.lazy((Function0) FeedViewModelCreator.INSTANCE);

    private HashMap viewCache;

    static final KProperty[] delegatedProperties = {Reflection.property1(new PropertyReference1Impl(Reflection.getOrCreateKotlinClass(FeedDetailActivity.class), "viewModel", "getViewModel()Lcom/galmedor/squares/android/squaresmvp/ui/viewmodel/FeedDetailActivityViewModel;"))};

    private static final String TAG = FeedDetailActivity.class.getName();

    public static final Companion Companion = new Companion();

    public final FeedPostPresenter getViewModel() {
        return (FeedPostPresenter) this.viewModel$delegate.getValue();
    }

    /**
     * Lets ExitConfirmAction reach the framework's back behaviour. Calling onBackPressed there
     * would hit the override below and reopen the exit dialog.
     */
    private void superOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Passes the stored draft with two callbacks: CancelPostHandler takes the draft and asks
     * before leaving, and ExitConfirmAction takes nothing and goes straight back.
     */
    private void showExitDialog() {
        ArticleDraft feedEntry = SquaresPreferences.getEditedFeedEntryDraft();
        JsonHelpers.ifNotNullElse(feedEntry, (Function1) (new CancelPostHandler(this)), (Function0) (new ExitConfirmAction()));
    }

    // Looks up a view by id once and caches it.
    @Override
    public final View findCachedViewById(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view;
        // A null entry covers both an unseen id and a view that was not found, so missing ids are
        // searched again on every call.
        if ((View) this.viewCache.get(id) == null) {
            view = this.findViewById(id);
            this.viewCache.put(id, view);
        } else {
            view = (View) this.viewCache.get(id);
        }

        return view;
    }

    @Override
    public final void onFeedItemLoaded(Post result) {
        Intrinsics.checkParameterIsNotNull(result, "result");
        SquaresUtils.markFeedEntryAsRead(result);
    }

    @Override
    public final void onErrorStateReady(EmptyStateViewModel.FeedState feedState) {
        Intrinsics.checkParameterIsNotNull(feedState, "feedState");
        this.showSnackbar((EmptyStateViewModel) feedState);
    }

    @Override
    public final void onFileReady(final File downloadedFile) {
        (new Handler(Looper.getMainLooper())).post((Runnable) (new Runnable() {
            public final void run() {
                SquaresUtils.dismissProgressDialog();
                if (downloadedFile != null) {
                    SquaresUtils.openFile((Activity) FeedDetailActivity.this, downloadedFile);
                }

            }
        }));
    }

    @Override
    public final void onMediaUrlReady(final String filename) {
        Intrinsics.checkParameterIsNotNull(filename, "filename");
        (new Handler(Looper.getMainLooper())).post((Runnable) (new Runnable() {
            public final void run() {
                SquaresUtils.dismissProgressDialog();
                Toast.makeText((Context) FeedDetailActivity.this, (CharSequence) (FeedDetailActivity.this.getString(R.string.error_download_file) + filename), Toast.LENGTH_SHORT).show();
            }
        }));
    }

    @Override
    public final void onVideoClicked(String videoUrl, View view) {
        Intrinsics.checkParameterIsNotNull(videoUrl, "videoUrl");
        Intrinsics.checkParameterIsNotNull(view, "view");
        MediaDownloader.openVideo((Activity) this, videoUrl, view);
    }

    @Override
    public final void onMediaDownloaded(String url, String filename) {
        Intrinsics.checkParameterIsNotNull(url, "url");
        Intrinsics.checkParameterIsNotNull(filename, "filename");
        // The presenter itself is passed as the download listener, so download events go to it
        // rather than to this activity.
        MediaDownloader.downloadFile((Activity) this, url, filename, (MediaDownloader.DownloadListener) this.getViewModel());
    }

    @Override
    public final void onDeleteResult(String title, String message, final ErrorResult event) {
        Intrinsics.checkParameterIsNotNull(title, "title");
        Intrinsics.checkParameterIsNotNull(message, "message");
        Intrinsics.checkParameterIsNotNull(event, "event");
        final class FinishOnSuccessAction extends Lambda implements Function0 {
            FinishOnSuccessAction() {
                super(0);
            }

            @Override
            public final Object invoke() {
                if (Intrinsics.areEqual(event.result, ResultCode.Success)) {
                    FeedDetailActivity.this.finish();
                }

                return Unit.INSTANCE;
            }
        }
        SquaresUtils.showAlert(this, title, message, (Function0) (new FinishOnSuccessAction()));
    }

    @Override
    public final void onFeedTitleChanged(String title) {
        Intrinsics.checkParameterIsNotNull(title, "title");
    }

    @Override
    public final void onMediaClick(String imageUrl, View view) {
        Intrinsics.checkParameterIsNotNull(imageUrl, "imageUrl");
        Intrinsics.checkParameterIsNotNull(view, "view");
        MediaDownloader.openImages((Activity) this, new String[]{imageUrl}, view);
    }

    @Override
    public final EventBusScreen getViewModel2() {
        return (EventBusScreen) this.getViewModel();
    }

    @Override
    public final LifecycleViewModel getPresenter() {
        return (LifecycleViewModel) this.getViewModel();
    }

    @Override
    public final void showLoading() {
        String title = this.getString(R.string.delete_feed_post_title);
        Intrinsics.checkExpressionValueIsNotNull((String) title, "getString(R.string.delete_feed_post_title)");
        // Uses the same message key and resource as CancelPostHandler; only the title,
        // delete_feed_post_title, differs.
        String message = SquaresPreferences.getSystemMessage("FEED_MOBILE_POST_CANCEL_RETRY", R.string.feed_mobile_post_cancel_retry);
        // Confirmation dialog with the OK and Cancel labels. DeletePostAction is the only
        // callback.
        SquaresUtils.showConfirmDialog(this, title, message, this.getString(android.R.string.ok), this.getString(android.R.string.cancel), (Function0) (new DeletePostAction()));
    }

    @Override
    public final void hideLoading() {
        (new Handler(Looper.getMainLooper())).post((Runnable) (new Runnable() {
            public final void run() {
                FeedDetailActivity activity = FeedDetailActivity.this;
                String message = FeedDetailActivity.this.getString(R.string.downloading_file);
                Intrinsics.checkExpressionValueIsNotNull((String) message, "getString(R.string.downloading_file)");
                SquaresUtils.showProgressDialog(activity, message, false, null);
            }
        }));
    }

    @Override
    public final void onEmptyState() {
        // Also shown when the storage permission result comes back denied or empty.
        Toast.makeText((Context) this, (CharSequence) this.getString(R.string.error_storage_permisison), Toast.LENGTH_SHORT).show();
    }

    @Override
    public final void onConnected() {
        this.dismissSnackbar();
    }

    @Override
    public final void onFetchFailed() {
        this.finish();
    }

    @Override
    public final void onBackPressed() {
        // Back never leaves directly; it always goes through the draft check.
        this.showExitDialog();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_feed_detail);
        Toolbar toolbar = (Toolbar) this.findCachedViewById(R.id.toolbar);
        this.setSupportActionBar((Toolbar) toolbar);
        // Stays null when the intent has no id extra; then no post is loaded and the home icon
        // setting is left as is.
        Integer feedId;
        if (this.getIntent().hasExtra("id")) {
            feedId = this.getIntent().getExtras().getInt("id");
        } else {
            feedId = null;
        }

        this.getViewModel().setView((FeedPostPresenter.FeedPostView) this);
        ((FeedPostPresenter) this.getViewModel()).setFeedFragment((FeedDetailFragment) (new FeedDetailFragment()));
        this.getSupportFragmentManager().beginTransaction().add(R.id.container, (Fragment) ((FeedPostPresenter) this.getViewModel()).getFeedFragment()).commit();
        if (feedId != null) {
            int id = feedId.intValue();
            // For id 42 the query is Post where id == 42, and findFirst gives the match or null.
            // An id of -100 or less skips loading and hides the home icon instead.
            if (id > -100) {
                FeedPostPresenter presenter = this.getViewModel();
                Realm realm = RealmManager.getRealm();
                RealmQuery postQuery;
                RealmQuery matchingQuery;
                Post loadedItem;
                // A null at any step, including a missing Realm, leaves loadedItem null; the
                // presenter then holds no post and no listener is attached.
                if (realm != null && (postQuery = realm.where(Post.class)) != null
                        && (matchingQuery = postQuery.equalTo("id", Integer.valueOf(id))) != null) {
                    loadedItem = (Post) matchingQuery.findFirst();
                } else {
                    loadedItem = null;
                }

                presenter.setPost(loadedItem);
                presenter.realmChangeListener = (RealmChangeListener) (new FeedItemChangeListener(presenter));
                Post feedItem = presenter.getPost();
                if (feedItem != null) {
                    RealmChangeListener listener = presenter.realmChangeListener;
                    if (listener == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("realmChangeListener");
                    }

                    // Registered on the loaded Realm object, so later changes to this post call
                    // the listener again.
                    feedItem.addChangeListener(listener);
                    // Run once for the post as loaded: it is shown and marked read.
                    listener.onChange(feedItem);
                }
            } else {
                ActionBar hiddenHomeBar = this.getSupportActionBar();
                if (hiddenHomeBar != null) {
                    hiddenHomeBar.setDisplayShowHomeEnabled(false);
                }
            }
        }

        ActionBar actionBar = this.getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        // Non-admins get the default menu; only admins get menu_feed_detail.
        if (!SquaresUtils.isAdmin()) {
            return super.onCreateOptionsMenu(menu);
        }

        FeedPostPresenter presenter = this.getViewModel();
        MenuInflater inflater = this.getMenuInflater();
        Intrinsics.checkExpressionValueIsNotNull((MenuInflater) inflater, "menuInflater");
        Intrinsics.checkParameterIsNotNull(inflater, "menuInflater");
        Intrinsics.checkParameterIsNotNull(menu, "menu");
        inflater.inflate(R.menu.menu_feed_detail, menu);
        // If the presenter has an action item, it is enabled each time the admin menu is built.
        MenuItem actionMenuItem = presenter.getActionMenuItem();
        if (actionMenuItem != null) {
            actionMenuItem.setEnabled(true);
        }

        // Returning true shows the admin menu.
        return true;
    }

    /**
     * Public with a single View parameter, the form android:onClick in a layout requires; it
     * starts the presenter's media download.
     */
    public final void onDocumentClicked(View v) {
        Intrinsics.checkParameterIsNotNull(v, "v");
        this.getViewModel().downloadMedia();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        Intrinsics.checkParameterIsNotNull(item, "item");
        boolean handled = true;
        switch(item.getItemId()) {
            case android.R.id.home:
                this.showExitDialog();
                break;
            case R.id.more_action:
                Post feedItem = this.getViewModel().getPost();
                if (feedItem != null) {
                    SquaresUtils.showEntryOptions((Activity) this, feedItem);
                }

                break;
            default:
                handled = false;
        }

        return handled;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkParameterIsNotNull(permissions, "permissions");
        Intrinsics.checkParameterIsNotNull(grantResults, "grantResults");
        // Only the MediaDownloader request code is handled, and only the first grant result
        // counts. {0}, PERMISSION_GRANTED, retries downloadMedia; {-1}, or an empty array from an
        // interrupted request, shows the storage-permission toast. super is called in every case.
        if (requestCode == MediaDownloader.getRequestCode()) {
            Integer firstResult;
            Intrinsics.checkParameterIsNotNull(grantResults, "$receiver");
            if (grantResults.length != 0) {
                firstResult = grantResults[0];
            } else {
                firstResult = null;
            }

            if (firstResult != null && firstResult == 0) {
                this.getViewModel().downloadMedia();
            } else {
                this.onEmptyState();
            }
        }

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Callback for the no-draft branch of showExitDialog; uses superOnBackPressed so the
     * overridden onBackPressed is not re-entered.
     */
    private final class ExitConfirmAction extends Lambda implements Function0 {
        ExitConfirmAction() {
            super(0);
        }

        @Override
        public final Object invoke() {
            FeedDetailActivity.this.superOnBackPressed();
            return Unit.INSTANCE;
        }
    }

    public static final class Companion {

    }

    /**
     * Callback of the confirmation from showLoading. It calls FeedRepository.notifyDraftPosted,
     * then shows the FEED_MOBILE_POST_CANCEL_SUCCESS message under the deleted_feed_post_title
     * title.
     */
    private final class DeletePostAction extends Lambda implements Function0 {
        DeletePostAction() {
            super(0);
        }

        @Override
        public final Object invoke() {
            FeedRepository.getInstance();
            FeedRepository.notifyDraftPosted();
            String title = FeedDetailActivity.this.getString(R.string.deleted_feed_post_title);
            Intrinsics.checkExpressionValueIsNotNull((String) title, "getString(R.string.deleted_feed_post_title)");
            String message = SquaresPreferences.getSystemMessage("FEED_MOBILE_POST_CANCEL_SUCCESS", R.string.feed_mobile_post_canel_success);
            SquaresUtils.showAlert(FeedDetailActivity.this, title, message);
            return Unit.INSTANCE;
        }
    }
}
