/*
 * Lists Session objects as square grid items through SectionAdapter, with no section indexer.
 * bindDataItem wraps each session in a SquareItemViewModel whose click listener is this adapter,
 * so a tap flows through onSquareClicked to listener.onSquareSelected. When the list is missing or
 * empty, the older-loading row switches the adapter to the Error load state. That row then shows
 * an EmptyStateViewModel with server-error texts from SquaresPreferences, and its retry action
 * calls listener.onRefreshRequested. setSquares replaces the list and redraws everything.
 */
package com.galmedor.squares.android.squaresmvp.ui.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.galmedor.android.utils.recycler.SectionAdapter;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.Session;
import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquareItemViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquaresListViewModel;

import io.realm.RealmResults;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import tech.storm.squares.R;

public final class SquareListAdapter extends SectionAdapter implements SquareItemViewModel.SquareClickListener {

    public static final Companion companion = new Companion((byte) 0);
    private static final String TAG = SquareListAdapter.class.getSimpleName();
    /**
     * May be null, in which case selection and refresh requests are dropped.
     */
    private final SquaresListViewModel.ListCallbacks listener;
    /**
     * Backs both the row count and binding; null counts as zero rows.
     */
    private List<? extends Session> squares;

    public SquareListAdapter(RealmResults<Session> squareList,
                             SquaresListViewModel.ListCallbacks listener) {
        // The same results go to SectionAdapter and, through setSquares below, to squares; later
        // setSquares calls change only this class's field.
        super((List) squareList, null);
        this.listener = listener;

        this.holderFactory = new ViewCreator() {
            @Override
            public final SquareViewHolder createViewHolder(View view, int position) {
                // Every view type gets the same holder, which stores the second argument as given.
                return new SquareViewHolder(view, position);
            }
        };
        setSquares((List) squareList);
    }

    @Override
    protected final int loadingLayoutId() {
        return R.layout.list_item_empty_loading;
    }

    @Override
    protected final int errorLayoutId() {
        return R.layout.list_item_state_error;
    }

    private void bindErrorState(SquareViewHolder holder) {
        ResultCode resultCode = ResultCode.ServerError;
        SquaresPreferences preferences = SquaresPreferences.instance;
        // Each text is fetched by a system message key, passed together with a string resource.
        String bigText = SquaresPreferences.getSystemMessage("SERVER_ERROR_BIG_TEXT", R.string.server_error_big_text);
        preferences = SquaresPreferences.instance;
        String smallText = SquaresPreferences.getSystemMessage("SERVER_ERROR_SMALL_TEXT", R.string.server_error_small_text);

        // Kotlin function object handed to the view model as its retry action.
        Function0<Unit> retryAction = new RetryCallback();
        EmptyStateViewModel viewModel = new EmptyStateViewModel(resultCode, bigText, smallText, retryAction);

        holder.binding.setVariable(35, viewModel);
        holder.binding.executePendingBindings();
    }

    @Override
    public final void onSquareClicked(Session square) {
        SquaresListViewModel.ListCallbacks callbacks = this.listener;
        if (callbacks != null) {
            callbacks.onSquareSelected(square);
        }

    }

    @Override
    public final void bindDataItem(RecyclerView.ViewHolder holder, int position) {
        List<? extends Session> dataList = this.squares;
        // With no list, nothing is bound and the holder keeps its previous content.
        if (dataList != null) {
            Session session = dataList.get(position);

            SquareItemViewModel viewModel = new SquareItemViewModel(session);

            // Makes this adapter the item's click target, so taps reach onSquareClicked.
            viewModel.listener = (SquareItemViewModel.SquareClickListener) this;
            ((SquareViewHolder) holder).square = session;
            ((SquareViewHolder) holder).binding.setVariable(118, viewModel);
            ((SquareViewHolder) holder).binding.executePendingBindings();
        }

    }

    @Override
    public final int getDataCount() {
        List<? extends Session> dataList = this.squares;
        return dataList != null ? dataList.size() : 0;
    }

    public final void setSquares(List<? extends Session> list) {
        this.squares = list;
        this.notifyDataSetChanged();
    }

    @Override
    protected final int itemLayoutId() {
        return R.layout.grid_item_home_square;
    }

    @Override
    protected final int olderLoadingLayoutId() {
        return R.layout.list_item_state_empty;
    }

    @Override
    public final void bindErrorRow(RecyclerView.ViewHolder holder, int position) {
        this.bindErrorState((SquareViewHolder) holder);
    }

    @Override
    public final void bindLoadingOlder(RecyclerView.ViewHolder holder, int position) {
        List<? extends Session> dataList = this.squares;
        // without any squares the row shows the error state
        boolean noSquares = dataList == null || dataList.isEmpty();
        if (noSquares) {
            // Records the Error load state in SectionAdapter before binding the error view; a
            // non-empty list leaves this row unbound.
            this.setLoadState(SectionAdapter.LoadState.Error);
            this.bindErrorState((SquareViewHolder) holder);
        }

    }

    /**
     * Zero-argument function behind the retry action; it returns Unit.INSTANCE as Kotlin's
     * Function0 expects.
     */
    private class RetryCallback extends Lambda<Unit> implements Function0<Unit> {
        RetryCallback() {
            super(0);
        }

        @Override
        public final Unit invoke() {
            SquaresListViewModel.ListCallbacks callbacks = SquareListAdapter.this.listener;
            if (callbacks != null) {
                callbacks.onRefreshRequested();
            }

            return Unit.INSTANCE;
        }
    }

    public static final class SquareViewHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;
        Session square;
        private int position;

        public SquareViewHolder(View view, int position) {
            super(view);

            this.position = position;
            ViewDataBinding binding = DataBindingUtil.bind(view);
            this.binding = binding;
        }
    }

    /**
     * Holds no state; the byte constructor only delegates to the private one.
     */
    public static final class Companion {
        private Companion() {
        }

        public Companion(byte marker) {
            this();
        }
    }
}
