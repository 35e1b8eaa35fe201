/*
 * Drives the post list for one square. loadSquares asks the post client to fetch posts for
 * squareId. The EventBus handlers turn connection and load-result events into an empty-state UI
 * event, which is kept in squaresPostState and republished as a sticky event. A main-thread step
 * counts the AnnouncementRealm rows for the square, using the Realm opened in the constructor, and
 * tells the listener only for error results. The static helpers pair up to time a screen visit
 * through a preference key.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.os.Handler;
import android.os.Looper;

import com.galmedor.squares.android.squaresmvp.app.Analytics;
import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.b.OptionalResult;
import com.galmedor.squares.android.squaresmvp.b.StateHolder;
import com.galmedor.squares.android.squaresmvp.b.a.ConnectionState;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;
import com.galmedor.squares.android.squaresmvp.rest.feed.SquarePostClient;
import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.Date;

import io.realm.Realm;
import io.realm.RealmQuery;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import tech.storm.squares.R;

public final class SquaresPostPresenter extends EventBusScreen {
    private Realm realm;
    public PostListener listener;
    /**
     * Holds the count of AnnouncementRealm rows whose companySquareId equals squareId, recomputed
     * on the main thread after each result event.
     */
    public long accumulatedTime;
    public String selectedSquaresName;
    /**
     * Used both as the fetch filter in loadSquares and as the count filter, so it should be set
     * before loading; it stays 0 until assigned.
     */
    public int squareId;
    public EmptyStateViewModel.UiStateEvent squaresPostState;

    public interface PostListener {
        void onStateChanged(EmptyStateViewModel.UiStateEvent uiState);
        void onBackRequested();
        void onReconnected();
        void openPostDetail(int postId);
        void openSearch(int squareId, String selectedSquaresName);
        void showUnpublishedPostAlert();
        void hideLoading();
    }

    public SquaresPostPresenter() {
        realm = RealmManager.getRealm();
    }

    /**
     * Stores the current epoch milliseconds under timeStartPref; reportBrowseTime must be called
     * later with the same key to read it back.
     */
    public static void beginTracking(String screenName, String timeStartPref) {
        Analytics analytics = Analytics.instance;

        Date now = new Date();
        SquaresPreferences preferences = SquaresPreferences.INSTANCE;

        preferences.saveLongPref(timeStartPref, now.getTime());
        analytics.trackScreen(screenName);
    }

    /**
     * The key is removed even when screenName is null, so a later report never reuses an old start
     * time.
     */
    public static void reportBrowseTime(String screenName, String timeStartKey, String browseDuration) {
        SquaresUtils utils = SquaresUtils.INSTANCE;
        SquaresPreferences preferences = SquaresPreferences.INSTANCE;
        long browsingTime = utils.elapsedSince(preferences.getLongPref(timeStartKey));

        if (screenName != null) {
            Analytics analytics = Analytics.instance;
            analytics.trackTimingEvent(screenName, browseDuration, null, browsingTime);
        }
        preferences.removePref(timeStartKey);
    }

    @Override
    public void initialize() {
        super.initialize();
        SquaresPreferences preferences = SquaresPreferences.INSTANCE;

        // Any saved post draft is discarded whenever the presenter initializes.
        if (preferences.getSquarePostDraft() != null) {
            preferences.clearSquarePostDraft();
        }
    }

    @Override
    public void unregister() {
        super.unregister();
        EventBus eventBus = EventBus.getDefault();
        eventBus.removeStickyEvent(this);
    }

    public void loadSquares(final boolean refresh) {
        // The runnable is run directly on the calling thread, so the fetch call starts
        // synchronously with no thread switch.
        Runnable runnable = new Runnable() {
            public final void run() {
                SquarePostClient.getInstance().fetchSquaresPosts(refresh, squareId);
            }
        };
        runnable.run();
    }

    public EmptyStateViewModel.UiStateEvent buildNoInternetState() {
        ResultCode noInternet = ResultCode.NoInternet;
        SquaresPreferences preferences = SquaresPreferences.INSTANCE;

        String msg = preferences.getSystemMessage("INTERNET_ERROR_BIG_TEXT", R.string.internet_error_big_text);
        SquaresPreferences preferences1 = SquaresPreferences.INSTANCE;
        String msg1 = preferences1.getSystemMessage("INTERNET_ERROR_SMALL_TEXT", R.string.internet_error_small_text);
        // Kotlin Function0 with no arguments, handed to the UI state as its retry action; invoking
        // it reloads with refresh true, so a retry always forces a fresh fetch.
        final class RetryAction extends Lambda<Unit> implements Function0<Unit> {
            RetryAction() {
                super(0);
            }

            @Override
            public final Unit invoke() {
                loadSquares(true);
                return Unit.INSTANCE;
            }
        }

        Function0<Unit> retryAction = new RetryAction();
        EmptyStateViewModel.UiStateEvent stateEvent = new EmptyStateViewModel.UiStateEvent(noInternet, msg, msg1, R.drawable.error_errorstateicon, true, retryAction);
        
        // Stored so the main-thread step in onEvent(OptionalResult) and the sticky post read this
        // state rather than an older one.
        squaresPostState = stateEvent;
        return squaresPostState;
    }

    public EmptyStateViewModel.UiStateEvent buildServerErrorState() {
        ResultCode serverError = ResultCode.ServerError;
        SquaresPreferences preferences = SquaresPreferences.INSTANCE;

        String msg = preferences.getSystemMessage("SERVER_ERROR_BIG_TEXT", R.string.server_error_big_text);
        SquaresPreferences preferences1 = SquaresPreferences.INSTANCE;
        String msg1 = preferences1.getSystemMessage("SERVER_ERROR_SMALL_TEXT", R.string.server_error_small_text);
        // Same retry behaviour as the no-internet state: invoking it reloads with refresh true.
        final class ServerRetryAction extends Lambda<Unit> implements Function0<Unit> {
            ServerRetryAction() {
                super(0);
            }

            @Override
            public final Unit invoke() {
                loadSquares(true);
                return Unit.INSTANCE;
            }
        }

        Function0<Unit> retryAction = new ServerRetryAction();
        EmptyStateViewModel.UiStateEvent stateEvent = new EmptyStateViewModel.UiStateEvent(serverError, msg, msg1, R.drawable.error_errorstateicon, true, retryAction);

        squaresPostState = stateEvent;
        return squaresPostState;
    }

    /**
     * Returns the number of AnnouncementRealm rows with companySquareId equal to value, for
     * example 3 when three rows carry that id. It returns 0 when no Realm is held.
     */
    public long queryCompanySquareTime(int value) {
        Realm realm = this.realm;
        if (realm != null) {
            RealmQuery classQuery = realm.where(AnnouncementRealm.class);
            if (classQuery != null) {
                RealmQuery query = classQuery.equalTo("companySquareId", Integer.valueOf(value));
                if (query != null) {
                    Long count = query.count();
                    return count;
                }
            }
        }

        return 0L;
    }

    public String getSelectedSquaresName() {
        String str = this.selectedSquaresName;
        return str;
    }

    @Subscribe
    public void onEvent(StateHolder event) {
        // Only the Connected state reacts; other states are ignored. The reload passes refresh
        // false, and the listener is told of the reconnect afterwards.
        if (event.state == ConnectionState.Connected) {
            loadSquares(false);
            PostListener listener = this.listener;
            if (listener != null) {
                listener.onReconnected();
            }
        }
    }

    @Subscribe
    public void onEvent(final OptionalResult event) {
        EmptyStateViewModel.UiStateEvent stateEvent;

        // InProgress shows the loading text. LoadingOlder shows an empty message. Success and
        // Created both map to Success. NoInternet gets the no-internet state, and every other
        // result falls through to the server-error state; both of those carry a retry action.
        switch (event.result) {
            case InProgress:
                ResultCode progress = ResultCode.InProgress;
                SquaresPreferences preferences = SquaresPreferences.INSTANCE;
                String msg = preferences.getSystemMessage("EMPTY_LOADING_TEXT", R.string.empty_loading_text);

                stateEvent = new EmptyStateViewModel.UiStateEvent(progress, msg, (byte) 0);
                break;

            case LoadingOlder:
                ResultCode olderLoading = ResultCode.LoadingOlder;
                String empty= "";

                stateEvent = new EmptyStateViewModel.UiStateEvent(olderLoading, empty, (byte) 0);
                break;

            case Success:
            case Created:
                ResultCode success = ResultCode.Success;
                empty = "";

                stateEvent = new EmptyStateViewModel.UiStateEvent(success, empty, (byte) 0);
                break;

            case NoInternet:
                stateEvent = buildNoInternetState();
                break;

            default:
                stateEvent = buildServerErrorState();
        }

        squaresPostState = stateEvent;
        Looper mainLooper = Looper.getMainLooper();
        Handler handler = new Handler(mainLooper);
        // Refresh the stored post count for the square before notifying the listener
        Runnable runnable = (Runnable)(new Runnable() {
            public final void run() {
                accumulatedTime = queryCompanySquareTime(squareId);
                SquaresUtils utils = SquaresUtils.INSTANCE;

                // The listener hears of the state only for an error result, with at least one
                // stored row, and with event.enabled set. For example, NoInternet with 4 stored
                // rows and enabled true calls onStateChanged; with 0 rows nothing is sent here.
                // The state is read when the runnable runs, so a later event may have replaced it
                // by then.
                if (utils.isErrorResult(event.result) && accumulatedTime > 0L && event.enabled) {
                    PostListener listener = SquaresPostPresenter.this.listener;
                    if (listener != null) {
                        EmptyStateViewModel.UiStateEvent state = SquaresPostPresenter.this.squaresPostState;
                        listener.onStateChanged(state);
                    }
                }
            }
        });
        handler.post(runnable);

        EventBus eventBus = EventBus.getDefault();
        // Removing the incoming sticky result stops it from being delivered again to subscribers
        // that register later.
        eventBus.removeStickyEvent(event);

        EventBus eventBus1 = EventBus.getDefault();
        EmptyStateViewModel.UiStateEvent state = squaresPostState;
        // Posting the state as sticky lets subscribers that register later still receive the
        // latest UI state.
        eventBus1.postSticky(state);
    }

    public static void resetSquaresRequests() {
        // The instance returned here is discarded; the finish notice goes through the static
        // method.
        SquarePostClient.getInstance();
        SquarePostClient.notifyPostCreateFinished();
    }

    public static void retryCreateSquarePost() {
        SquarePostClient.getInstance().retryCreateSquarePost();
    }
}
