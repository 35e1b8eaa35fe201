package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.databinding.Bindable;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;
import io.realm.RealmResults;
import io.realm.Sort;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.galmedor.android.utils.recycler.SectionAdapter;
import com.galmedor.squares.android.squaresmvp.app.RealmManager;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.b.UserResult;
import com.galmedor.squares.android.squaresmvp.model.Session;
import com.galmedor.squares.android.squaresmvp.ui.adapter.SquareListAdapter;

/**
 * Lists the enabled squares, newest first, and drives the adapter's load state from Realm change
 * notifications and UserResult events.
 */
public final class SquaresListViewModel extends BaseViewModel {
    /**
     * Square list callbacks
     */
    public ListCallbacks listener;

    @Bindable
    public SquareListAdapter adapter;

    /**
     * Callbacks for the empty state of the list.
     */
    public EmptyStateCallbacks emptyStateListener;

    private RealmResults<Session> squares;

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public final void onStart() {
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onResume() {
        // Re-checks the empty state on every resume, because the squares may have changed while
        // the view was paused.
        updateEmptyState();
    }

    @Override
    public final void onCreate() {
        // Acquire the Realm for this view.
        RealmManager.acquire();

        // Get the Realm instance for querying.
        Realm realm = RealmManager.getRealm();

        // Query the enabled squares, newest first.
        squares = null;
        // With no Realm, squares stays null. The adapter is then built with a null list, and
        // updateEmptyState counts it as zero.
        if (realm != null) {
            RealmQuery<Session> squaresQuery = realm.where(Session.class);

            if (squaresQuery != null) {
                squaresQuery = squaresQuery.equalTo("isEnabled", true);

                if (squaresQuery != null) {
                    squares = squaresQuery.findAllSortedAsync("created", Sort.DESCENDING);
                }
            }
        }

        // React to changes in the loaded squares.
        if (squares != null) {
            squares.addChangeListener(new RealmChangeListener<RealmResults<Session>>() {
                @Override
                public final void onChange(RealmResults<Session> sessions) {
                    if (sessions.isLoaded()) {
                        onSquaresLoaded(SquaresListViewModel.this);

                        // Plug the loaded results into the list view
                        SquareListAdapter adapter = SquaresListViewModel.this.adapter;

                        // The adapter field is read again on every change, so the callback always
                        // uses the current adapter, not one captured at registration.
                        if (adapter != null) {
                            adapter.setSquares(sessions);
                        }

                        // This will update the recycler view to show the new content.
                        adapter = SquaresListViewModel.this.adapter;

                        if (adapter != null) {
                            adapter.setLoadState(SectionAdapter.LoadState.Normal);
                        }
                    }
                }
            });
        }

        // Initialize the adapter instance and notify that the adapter is now available to the binding on the View side.
        adapter = new SquareListAdapter(squares, listener);

        // Must come after the adapter assignment so the binding reads the new adapter. The adapter
        // got the listener's value when it was constructed, so listener must be set before
        // onCreate; assigning it later does not reach the adapter.
        notifyPropertyChanged(50);
    }

    /**
     * Static hook called by the change listener; it only refreshes the empty state.
     */
    public static final void onSquaresLoaded(SquaresListViewModel viewModel) {
        viewModel.updateEmptyState();
    }

    /**
     * Lays the square tiles out in a grid, or the state row in a one-column list, by the number
     * of loaded squares
     */
    private final void updateEmptyState() {
        // A null result set counts as zero squares.
        int count = (squares != null) ? squares.size() : 0;
        EmptyStateCallbacks callbacks;

        if (count > 0) {
            callbacks = emptyStateListener;
            if (callbacks != null) {
                callbacks.showGrid();
            }
        } else {
            callbacks = emptyStateListener;
            if (callbacks != null) {
                callbacks.showList();
            }
        }
    }

    /**
     * Undoes onCreate. The release is unconditional, matching the unconditional acquire, even when
     * no query was made.
     */
    @Override
    public final void onDestroy() {
        // Stop listening for changes to the squares list.
        if (squares != null) {
            squares.removeAllChangeListeners();
        }

        // Release the Realm acquired in onCreate.
        RealmManager.release();
    }

    @Override
    public final void onDetach() {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public final void onEvent(UserResult event) {
        // event.result must not be null, because a switch on a null enum throws
        // NullPointerException.
        switch (event.result) {
            case Success:
                // Resets the loading indicator only for an empty list; a non-empty list keeps the
                // state set by the change listener.
                if ((squares != null ? squares.size() : 0) <= 0) {
                    SquareListAdapter adapter = SquaresListViewModel.this.adapter;
                    if (adapter != null) {
                        adapter.setLoadState(SectionAdapter.LoadState.Normal);
                    }
                }
                break;
            case InProgress:
                // Show the loading indicator for new items.
                SquareListAdapter adapter = SquaresListViewModel.this.adapter;
                if (adapter != null) {
                    adapter.setLoadState(SectionAdapter.LoadState.LoadingNew);
                }
                break;
            // Every result other than Success and InProgress is passed on to the list callbacks.
            default:
                ListCallbacks callbacks = listener;
                if (callbacks != null) {
                    callbacks.onLoadingStateChanged(event.result);
                }
                break;
        }

        EventBus.getDefault().removeStickyEvent(event);
    }

    public interface ListCallbacks {
        void onSquareSelected(Session session);

        void onLoadingStateChanged(ResultCode result);

        void onRefreshRequested();
    }

    public interface EmptyStateCallbacks {
        void showGrid();

        void showList();
    }
}
