/*
 * RecyclerView adapter for a feed of AnnouncementRealm posts, built on SectionAdapter, which calls
 * the layout-id and bind hooks overridden here for data, header, loading, error, empty-state and
 * footer rows. Each row view is wrapped in a data-binding holder. View types at or below -700 get
 * an ErrorViewHolder with retry and cancel buttons; all others get a PostViewHolder that binds a
 * PostItemViewModel. Listener, the feed screen's callback, supplies status, cached-data and
 * refresh state and receives clicks, retries and load-more requests. The public fields posts,
 * searchQuery and selectedPosition are read on every bind.
 */
package com.galmedor.squares.android.squaresmvp.ui.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.galmedor.android.utils.recycler.SectionAdapter;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.AnnouncementRealm;
import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel;
import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel.UiStateEvent;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.PostItemViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquareFeedViewModel.Listener;

import io.realm.RealmObject;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import tech.storm.squares.R;

public final class PostListAdapter extends SectionAdapter<PostListAdapter.BaseViewHolder, AnnouncementRealm> {

    /**
     * May be null; every use checks it, and without it hasHeaders depends only on selectedPosition
     * and the stored draft.
     */
    private final Listener listener;
    /**
     * Passed into each PostItemViewModel; a change only affects rows bound afterwards.
     */
    public String searchQuery;
    public List<? extends AnnouncementRealm> posts;
    /**
     * -1 means nothing is selected; any value of 0 or more makes hasHeaders true.
     */
    public int selectedPosition;

    public PostListAdapter(List<? extends AnnouncementRealm> posts, Listener listener) {
        super((List<AnnouncementRealm>) posts, null);
        this.posts = posts;
        this.listener = listener;
        selectedPosition = -1;

        // Set in the constructor, so every row SectionAdapter inflates gets one of the two holder
        // types.
        holderFactory = new ViewCreator<BaseViewHolder>() {
            @Override
            public final BaseViewHolder createViewHolder(View view, int viewType) {
                Intrinsics.checkParameterIsNotNull(view, "view");
                // View types at or below -700 are failed posts
                if (viewType <= -700) {
                    return new ErrorViewHolder(view);
                }
                return new PostViewHolder(view);
            }
        };
    }

    /**
     * True when the listener reports cached data, when a position is selected, or when no post
     * draft is saved. Example: no listener, selectedPosition -1 and a stored draft give false, so
     * headerCount returns 1.
     */
    private boolean hasHeaders() {
        return (this.listener != null && this.listener.hasCachedData()) || (this.selectedPosition >= 0) || (SquaresPreferences.getSquarePostDraft() == null);
    }

    @Override
    protected final int sectionLayoutId(int viewType) {
        return R.layout.list_item_feed_post_failed_view;
    }

    @Override
    protected final int emptyLayoutId() {
        return R.layout.list_item_end_marker;
    }

    @Override
    protected final int errorLayoutId() {
        return R.layout.list_item_state_error;
    }

    @Override
    protected final int loadingLayoutId() {
        return R.layout.list_item_empty_loading;
    }

    @Override
    protected final int olderLoadingLayoutId() {
        return R.layout.list_item_state_empty;
    }

    @Override
    protected final int headerCount() {
        // A header row exists only when hasHeaders returns false; bindSectionHeader applies the
        // same test.
        return hasHeaders() ? 0 : 1;
    }

    @Override
    protected final int itemLayoutId() {
        return R.layout.list_item_squares_post;
    }

    @Override
    public final void bindErrorRow(BaseViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        ViewDataBinding viewDataBinding = holder.binding;
        Listener listener = this.listener;
        // setVariable returns false and binds nothing if the row layout declares no variable with
        // this id.
        viewDataBinding.setVariable(35, listener != null ? listener.getStatus() : null);
        holder.binding.executePendingBindings();
    }

    @Override
    public final void bindLoadingOlder(BaseViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        List<? extends AnnouncementRealm> list = this.posts;
        // Fills the row only when the list exists and is empty; with posts present, or a null
        // list, the holder keeps whatever it last showed.
        if (list != null && list.isEmpty()) {
            EmptyStateViewModel state;
            Listener listener = this.listener;
            // Cached data during a refresh yields a NoSearchResults state with the screen title;
            // otherwise a Success state with the request empty icon and the title, or an empty
            // string when there is no listener.
            if (listener != null && listener.hasCachedData() && this.listener.isRefreshing()) {
                state = new UiStateEvent(ResultCode.NoSearchResults, R.drawable.emptystate_icon, this.listener.getScreenTitle());
            } else {
                EmptyStateViewModel uiStateEvent;
                listener = this.listener;
                if (listener != null && listener.hasCachedData() && this.listener.isRefreshing()) {
                    uiStateEvent = new UiStateEvent(ResultCode.NoSearchResults, "", "", 0, false, null);
                } else {
                    uiStateEvent = new UiStateEvent(ResultCode.Success, R.drawable.request_emptystateicon, this.listener != null ? this.listener.getScreenTitle() : "");
                }
                state = uiStateEvent;
            }
            holder.binding.setVariable(33, state);
            holder.binding.executePendingBindings();
        }
    }

    @Override
    public final void bindLoadingRow(BaseViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        ViewDataBinding viewDataBinding = holder.binding;
        Listener listener = this.listener;
        viewDataBinding.setVariable(33, listener != null ? listener.getStatus() : null);
        holder.binding.executePendingBindings();
    }

    @Override
    public final void bindDataItem(BaseViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        List<? extends AnnouncementRealm> list = this.posts;
        // position indexes posts directly, and rows whose holder is not a PostViewHolder are left
        // untouched.
        if (list != null && !list.isEmpty() && (holder instanceof PostViewHolder)) {
            ((PostViewHolder) holder).post = list.get(position);
            RealmObject post = ((PostViewHolder) holder).post;
            // Realm objects become invalid once deleted or once their Realm closes; such rows keep
            // their previous binding.
            if (post != null && post.isValid() && post instanceof AnnouncementRealm) {
                PostItemViewModel viewModel = new PostItemViewModel((AnnouncementRealm) post, this.searchQuery);
                holder.binding.setVariable(118, viewModel);
                holder.binding.executePendingBindings();
            }
        }
    }

    @Override
    public final void bindSectionHeader(BaseViewHolder holder, int position) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        if (hasHeaders()) {
            super.bindSectionHeader(holder, position);
        } else {
            // This branch runs only when hasHeaders is false, so selectedPosition is always
            // negative here.
            int i = !SquaresUtils.isSignedOrderValid(Integer.valueOf(this.selectedPosition), Integer.valueOf(0)) ? View.GONE : View.VISIBLE;
            holder.binding.setVariable(54, i);
        }
    }

    @Override
    public final void bindFooter(BaseViewHolder holder) {
        Intrinsics.checkParameterIsNotNull(holder, "holder");
        // Every footer binds the same Success state, with empty text and the gray dot drawable.
        EmptyStateViewModel viewModel = new UiStateEvent(ResultCode.Success, "", R.drawable.gray_dot);
        holder.binding.setVariable(33, viewModel);
        holder.binding.executePendingBindings();
    }

    @Override
    public final int getDataCount() {
        List<? extends AnnouncementRealm> list = this.posts;
        // A null list counts as zero data rows.
        return list != null ? list.size() : 0;
    }


    public class BaseViewHolder extends RecyclerView.ViewHolder {
        final ViewDataBinding binding;

        public BaseViewHolder(View mView) {
            super(mView);
            Intrinsics.checkParameterIsNotNull(mView, "mView");
            // DataBindingUtil.bind returns null for a layout without data binding, and the check
            // below then throws.
            ViewDataBinding bind = DataBindingUtil.bind(mView);
            Intrinsics.checkExpressionValueIsNotNull(bind, "DataBindingUtil.bind(mView)");
            this.binding = bind;
        }

    }

    public final class PostViewHolder extends BaseViewHolder {
        /**
         * Set by each bindDataItem call; while it is still null a click is ignored.
         */
        RealmObject post;

        public PostViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view) {
                    RealmObject post = PostViewHolder.this.post;
                    if (post != null) {
                        Listener listener = PostListAdapter.this.listener;
                        if (listener != null) {
                            // A click hands the bound post to the listener's onDataChanged.
                            listener.onDataChanged(post);
                        }
                    }
                }
            });
        }


}

    public final class ErrorViewHolder extends BaseViewHolder {
        private final ImageView retryButton;
        private final ImageView cancelButton;

        public ErrorViewHolder(View view) {
            super(view);
            Intrinsics.checkParameterIsNotNull(view, "view");

            // Either button may be missing from the layout, so a listener is attached only to the
            // buttons that are found.
            retryButton = (ImageView) view.findViewById(R.id.retry_post);
            cancelButton = (ImageView) view.findViewById(R.id.cancel_post);

            ImageView imageView = retryButton;
            if (imageView != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Listener listener = PostListAdapter.this.listener;
                        if (listener != null) {
                            listener.onRetry();
                        }
                    }
                });
            }
            imageView = cancelButton;
            if (imageView != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public final void onClick(View view) {
                        Listener listener = PostListAdapter.this.listener;
                        if (listener != null) {
                            // The cancel button calls the listener's onLoadMore.
                            listener.onLoadMore();
                        }
                    }
                });
            }
        }


}
}
