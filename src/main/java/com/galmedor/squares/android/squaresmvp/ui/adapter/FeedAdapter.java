/*
 * Shows feed posts from Realm results in a RecyclerView, built on SectionAdapter, which asks this
 * class for header counts, section view types, layout ids and how to bind each kind of row. One or
 * two header rows come first, chosen by whether a feed draft is saved and by the position field.
 * Post rows bound through FeedItemViewModel follow. A footer then shows either endless-scroll
 * loading or an end marker, depending on SquaresPreferences.isFeedEndOfList for the current
 * filter's name. Row clicks go to the FeedFragmentListener given at construction, and the public
 * items, hasItems, position and filter fields are read during binding, so changing them affects
 * rows bound afterwards.
 */
package com.galmedor.squares.android.squaresmvp.ui.adapter;

import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmedor.android.utils.recycler.SectionAdapter;
import com.galmedor.squares.android.squaresmvp.app.SquaresApplication;
import com.galmedor.squares.android.squaresmvp.app.SquaresPreferences;
import com.galmedor.squares.android.squaresmvp.app.SquaresUtils;
import com.galmedor.squares.android.squaresmvp.b.a.ResultCode;
import com.galmedor.squares.android.squaresmvp.model.Filter;
import com.galmedor.squares.android.squaresmvp.content.Post;
import com.galmedor.squares.android.squaresmvp.ui.fragment.FeedFragment.FeedFragmentListener;
import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedItemViewModel;

import io.realm.RealmResults;

import tech.storm.squares.R;

/**
 * An adapter to show list of posts in the feed activity.
 */
public final class FeedAdapter extends SectionAdapter<FeedAdapter.BindingHolder, Post> {

    /**
     * Base holder that keeps the data binding of its item view.
     */
    public class BindingHolder extends RecyclerView.ViewHolder {
        /**
         * Set from the item view in the constructor; each bind method sets variables on it and
         * then calls executePendingBindings so the row updates at once rather than on the next
         * frame.
         */
        ViewDataBinding binding;

        public BindingHolder(View mView) {
            super(mView);
            binding = DataBindingUtil.bind(mView);
        }
    }

    /**
     * A holder for the pending post row with retry, cancel and draft placeholder actions.
     */
    public final class PostActionHolder extends BindingHolder {
        private final ImageView retryButton;
        private final ImageView cancelButton;
        private final LinearLayout placeHolderView;

        /**
         * Looks up the three optional views; any that is missing from the layout is skipped, and
         * every click is dropped when no listener was given.
         */
        public PostActionHolder(View view) {
            super(view);
            this.retryButton = (ImageView) view.findViewById(R.id.retry_post);
            this.cancelButton = (ImageView) view.findViewById(R.id.cancel_post);
            this.placeHolderView = (LinearLayout) view.findViewById(R.id.place_holder_view_feed_post);

            if (retryButton != null) {
                retryButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onRetryPost();
                    }
                });
            }
            if (cancelButton != null) {
                cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null)
                            listener.onCancelPost();
                    }
                });
            }
            if (placeHolderView != null) {
                placeHolderView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // only react to the placeholder when a draft is saved
                        if (SquaresPreferences.getFeedEntryDraft() != null) {
                            if (listener != null) {
                                listener.onPlaceHolderClicked();
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * A feed holder to load individual post item.
     */
    public final class FeedItemHolder extends BindingHolder {

        private final TextView titleView;
        private final RelativeLayout imageContainer;
        private final RelativeLayout containerLayout;
        private final ImageView moreButton;
        /**
         * Null until bindDataItem assigns this row's post; the click handlers ignore clicks while
         * it is null, and a recycled holder keeps its previous post until it is bound again.
         */
        Post item;

        public FeedItemHolder(View view) {
            super(view);
            this.containerLayout = (RelativeLayout) view.findViewById(R.id.relative_feed_item_container);
            this.titleView = (TextView) view.findViewById(R.id.txt_feed_item_title);
            this.imageContainer = (RelativeLayout) view.findViewById(R.id.relative_feed_image);
            this.moreButton = (ImageView) view.findViewById(R.id.btn_more_action);
            if (moreButton != null) {
                moreButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (item != null) {
                            if (listener != null)
                                listener.onMoreClicked(item);
                        }
                    }
                });
            }
            // The whole row opens the post, passing its id together with the container and image
            // layouts to the listener.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Open the post from the row.
                    if (item != null) {
                        if (listener != null)
                            listener.onPostClicked(item.getId(), containerLayout, imageContainer);
                    }
                }
            });
        }

    }

    /**
     * An empty state holder that shows when we don't have any posts items to show.
     */
    public final class EmptyStateHolder extends BindingHolder {
        public EmptyStateHolder(View view) {
            super(view);
            // The clicked view itself is forwarded to the listener.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View uView) {
                    if (listener != null)
                        listener.onEmptyStateClicked(uView);
                }
            });
        }
    }

    /**
     * May be null; every click handler checks it before calling.
     */
    private final FeedFragmentListener listener;
    /**
     * Negative view type codes; encodeSectionType produces them and the holder factory maps them
     * back to holders.
     */
    private final int feedItemViewType;
    private final int postActionViewType;
    private ViewDataBinding binding;

    /**
     * The same results passed to the constructor, or null when none were; every binder and
     * getDataCount treat null as no data.
     */
    public RealmResults<Post> items;
    /**
     * Set from the size of posts in the constructor and not updated anywhere in this class;
     * bindSectionHeader uses it for header visibility and padding.
     */
    public boolean hasItems;
    /**
     * Starts at -1, which, with no saved draft, keeps the adapter in one-header mode; a value of 0
     * or more makes hasHeaders false and adds a second header. bindSectionHeader also passes it to
     * SquaresUtils.isWithinLimit.
     */
    public int position;
    /**
     * Starts as the default filter; its name keys the end-of-list checks, its type picks the
     * empty-state messages, and its description fills the header title.
     */
    public Filter filter;

    public FeedAdapter(RealmResults<Post> posts, FeedFragmentListener feedFragmentListener) {
        super(posts, null);
        this.listener = feedFragmentListener;

        feedItemViewType = -701;
        postActionViewType = -700;

        position = -1;
        filter = Filter.getDefaultFilter();

        // Maps view types back to holders: -700 (postActionViewType) gives an EmptyStateHolder,
        // any other type at or below -700, such as -701, gives a PostActionHolder, and every type
        // above -700 gives a FeedItemHolder.
        this.holderFactory = new ViewCreator<BindingHolder>() {
            @Override
            public BindingHolder createViewHolder(View rootView, int viewType) {
                if (viewType <= -700) {
                    if (viewType == postActionViewType)
                        return new EmptyStateHolder(rootView);
                    return new PostActionHolder(rootView);
                } else { // Feed item view type
                    return new FeedItemHolder(rootView);
                }
            }
        };

        // When posts is null, items stays null and hasItems stays false, which getDataCount
        // reports as zero rows.
        if (posts != null) {
            this.items = posts;
            hasItems = posts.size() > 0;
        }
    }

    /**
     * check if only the filter header is shown
     *
     * @return true when no draft is saved and no position is set
     */
    private boolean hasHeaders() {
        // For example, with no draft and position -1 this returns true and headerCount gives 1;
        // saving a draft or setting position to 0 makes it false and headerCount gives 2. The
        // draft is read from preferences on each call, so the result can change between layout
        // passes.
        return SquaresPreferences.getFeedEntryDraft() == null && position < 0;
    }

    @Override
    public void bindFooter(BindingHolder holder) {
        BindingHolder bindingHolder = (BindingHolder) holder;
        // At the end of this filter's list the footer gets a view model with an empty message
        // under binding variable 33; otherwise it is left unbound here.
        if (SquaresPreferences.isFeedEndOfList(filter.name)) {
            EmptyStateViewModel emptyStateViewModel = new EmptyStateViewModel(ResultCode.Success, "", (byte) 0);
            bindingHolder.binding.setVariable(33, emptyStateViewModel);
            bindingHolder.binding.executePendingBindings();
        }
    }

    @Override
    protected int encodeSectionType(int sectionType) {
        // In two-header mode section type 1 encodes as -701 and every other type as -700; in
        // one-header mode every section is -700. decodeSectionType turns -701 back into 1 and any
        // other value into 0.
        if (!hasHeaders() && sectionType == 1) {
            return feedItemViewType;
        }
        return postActionViewType;
    }

    @Override
    protected int sectionLayoutId(int sectionType) {
        // Two-header mode puts the filter row at section 0 and the loading header at section 1,
        // and other section types fall back to the base class; one-header mode always uses the
        // filter row layout.
        if (!hasHeaders()) {
            switch (sectionType) {
                case 1:
                    return R.layout.header_feed_loading;
                case 0:
                    return R.layout.list_item_filter_feed;
                default:
                    return super.sectionLayoutId(sectionType);
            }
        } else {
            return R.layout.list_item_filter_feed;
        }
    }

    @Override
    public void bindLoadingOlder(BindingHolder holder, int position) {
        BindingHolder bindingHolder = (BindingHolder) holder;
        // Only a null or empty result list gets empty-state text; otherwise the row is left as
        // inflated.
        if (this.items == null || this.items.isEmpty()) {
            String bigMessage = "", smallMessage = "";
            // Category shows both messages, the small one formatted with the filter name; Unread
            // shows only a small message; any other type picks admin or regular wording by
            // SquaresUtils.isAdmin(). Each text comes from SquaresPreferences.getSystemMessage
            // with a key and a string resource.
            switch (filter.type) {
                case Category:
                    bigMessage = SquaresPreferences.getSystemMessage("FEED_EMPTY_STATE_BIG_MESSAGE", R.string.feed_empty_state_big_text_filter_announcements);
                    smallMessage = String.format(SquaresPreferences.getSystemMessage("FEED_EMPTY_STATE_SMALL_MESSAGE", R.string.feed_empty_state_small_text_filter_announcements), filter.name);
                    break;
                case Unread:
                    smallMessage = SquaresPreferences.getSystemMessage("FEED_EMPTY_STATE_SMALL_MESSAGE", R.string.feed_empty_state_small_text_filter_unread);
                    break;
                default:
                    if (SquaresUtils.isAdmin()) {
                        bigMessage = SquaresPreferences.getSystemMessage("FEED_EMPTY_STATE_BIG_MESSAGE", R.string.feed_empty_state_big_text_admin);
                        smallMessage = SquaresPreferences.getSystemMessage("FEED_EMPTY_STATE_SMALL_MESSAGE", R.string.feed_empty_state_small_text_admin);
                    } else {
                        bigMessage = SquaresPreferences.getSystemMessage("FEED_EMPTY_STATE_BIG_MESSAGE", R.string.feed_empty_state_big_text);
                        smallMessage = SquaresPreferences.getSystemMessage("FEED_EMPTY_STATE_SMALL_MESSAGE", R.string.feed_empty_state_small_text);
                    }
                    break;
            }
            EmptyStateViewModel emptyStateViewModel = new EmptyStateViewModel(ResultCode.Success, bigMessage, smallMessage,
                    R.drawable.emptystate_icon, false, null);
            // Bound under variable 33, the same variable bindFooter uses.
            bindingHolder.binding.setVariable(33, emptyStateViewModel);
            bindingHolder.binding.executePendingBindings();
        }
    }

    @Override
    protected int headerCount() {
        // One header in the state with no draft and no position, two otherwise, matching the
        // section types that encodeSectionType produces.
        return hasHeaders() ? 1 : 2;
    }


    @Override
    protected int decodeSectionType(int viewType) {
        if (viewType != feedItemViewType) {
            return 0;
        }
        return 1;
    }

    @Override
    public void bindFooterItem(BindingHolder holder, int offset) {
        BindingHolder bindingHolder = (BindingHolder) holder;

        // The base loading footer is bound only while more posts may come for this filter; at the
        // end of the list nothing is bound here.
        if (!SquaresPreferences.isFeedEndOfList(filter.name)) {
            super.bindFooterItem(bindingHolder, offset);
        }
    }

    @Override
    public void bindLoadingRow(BindingHolder holder, int position) {
        BindingHolder bindingHolder = (BindingHolder) holder;
        super.bindLoadingRow(bindingHolder, position);
    }

    @Override
    protected int emptyLayoutId() {
        // At the end of the list the end marker layout replaces the base empty layout.
        if (SquaresPreferences.isFeedEndOfList(filter.name)) {
            return R.layout.list_item_end_marker;
        }
        return super.emptyLayoutId();
    }

    @Override
    protected int loadingLayoutId() {
        return R.layout.list_item_empty_loading;
    }

    @Override
    protected int footerLayoutId() {
        // Shows the endless-scroll row while more pages remain for this filter's name, and the
        // base footer layout otherwise; bindFooter and bindFooterItem check the same flag.
        if (!SquaresPreferences.isFeedEndOfList(filter.name)) {
            return R.layout.list_item_endless_scroll;
        }
        return super.footerLayoutId();
    }

    @Override
    public void bindSectionHeader(BindingHolder holder, int position) {
        BindingHolder bindingHolder = (BindingHolder) holder;
        // Visibility and padding start from hasItems: with posts the header uses the activity
        // vertical margin, without them the filter post padding.
        int visibility = hasItems ? View.VISIBLE : View.GONE;
        float padding;
        if (hasItems) {
            padding = SquaresApplication.getAppContext().getResources().getDimension(R.dimen.activity_vertical_margin);
        } else {
            padding = SquaresApplication.getAppContext().getResources().getDimension(R.dimen.filter_feed_post_padding);
        }
        // The title is filter_text_title formatted with the filter description.
        String description = SquaresApplication.getAppContext().getString(R.string.filter_text_title, filter.description);
        if (hasHeaders()) {
            bindingHolder.binding.setVariable(27, description);
            bindingHolder.binding.setVariable(54, visibility);
            bindingHolder.binding.setVariable(53, padding);
            bindingHolder.binding.executePendingBindings();
        } else {
            // In two-header mode visibility is recomputed from the adapter field this.position,
            // not from the row index parameter, which only selects which header row is bound.
            if (SquaresUtils.isWithinLimit(this.position)) {
                visibility = View.VISIBLE;
            } else {
                visibility = View.GONE;
            }
            // Row 0 is the filter header and gets title, padding and visibility; row 1 is the
            // loading header, which gets only visibility and whose binding is kept in the binding
            // field. Other positions bind nothing.
            switch (position) {
                case 0:
                    bindingHolder.binding.setVariable(27, description);
                    bindingHolder.binding.setVariable(53, padding);
                    bindingHolder.binding.setVariable(54, visibility);
                    bindingHolder.binding.executePendingBindings();
                    break;
                case 1:
                    bindingHolder.binding.setVariable(54, visibility);
                    bindingHolder.binding.executePendingBindings();
                    binding = bindingHolder.binding;
                    break;
            }
        }
    }

    @Override
    public void bindDataItem(BindingHolder holder, int position) {
        BindingHolder bindingHolder = (BindingHolder) holder;
        // Posts are bound only into FeedItemHolder rows, and the post is stored on the holder for
        // its click handlers.
        if (items != null && !items.isEmpty()) {
            if (bindingHolder instanceof FeedItemHolder) {
                FeedItemHolder feedItemHolder = (FeedItemHolder) bindingHolder;
                feedItemHolder.item = this.items.get(position);
                // A post that is null or is no longer a valid Realm object is not bound, so the
                // row keeps its previously bound values.
                if (feedItemHolder.item != null && feedItemHolder.item.isValid()) {
                    FeedItemViewModel feedItemViewModel = new FeedItemViewModel(feedItemHolder.item);
                    bindingHolder.binding.setVariable(118, feedItemViewModel);
                    bindingHolder.binding.executePendingBindings();
                }
            }
        }
    }

    @Override
    protected int olderLoadingLayoutId() {
        return R.layout.list_item_state_empty;
    }

    @Override
    protected int itemLayoutId() {
        return R.layout.list_item_feed;
    }

    @Override
    protected int getDataCount() {
        // Null items count as zero data rows, so only the headers and footer are shown.
        return items != null ? items.size() : 0;
    }

    private final static String TAG = FeedAdapter.class.getSimpleName();
}
