/*
 * Binds a feed screen's views to one FeedPresenter: a swipe-to-refresh list, a load-more button, a
 * floating action button, and two included layouts for upload progress and upload cancel.
 * setViewModel registers the presenter for change notices, and onFieldChange and markDirty turn
 * those notices into bits in mDirtyFlags. executeBindings later takes those bits and pushes only
 * the affected presenter values into the views and the two nested bindings. A swipe on the refresh
 * layout comes back through _internalCallbackOnRefresh, which forwards it to the presenter's
 * fragment listener. bind must be given a root view that carries this layout's tag.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.support.v4.widget.SwipeRefreshLayout;

import com.galmedor.android.utils.recycler.SmoothScrollRecyclerView;

public final class FragmentFeedBinding extends android.databinding.ViewDataBinding implements android.databinding.generated.callback.OnRefreshListener.Listener {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        // The view at bindings index 1 hosts post_progress, bound at index 6, and the root at
        // index 0 hosts post_cancel_upload, bound at index 7; mapBindings creates both nested
        // bindings from this table.
        sIncludes = new android.databinding.ViewDataBinding.IncludedLayouts(8);
        sIncludes.setIncludes(1,
                new String[]{"post_progress"},
                new int[]{6},
                new int[]{tech.storm.squares.R.layout.post_progress});
        sIncludes.setIncludes(0,
                new String[]{"post_cancel_upload"},
                new int[]{7},
                new int[]{tech.storm.squares.R.layout.post_cancel_upload});
        // Null because every view here is located through its layout tag, none by resource id
        // alone.
        sViewsWithIds = null;
    }

    // views
    public final android.widget.Button loadMoreButton;
    public final android.support.design.widget.FloatingActionButton fab;
    public final SmoothScrollRecyclerView recyclerView;
    public final SwipeRefreshLayout swipeRefresh;
    /**
     * Created once in the constructor with source id 1; it calls back into
     * _internalCallbackOnRefresh and is attached to swipeRefresh on the first pass after
     * invalidateAll.
     */
    private final SwipeRefreshLayout.OnRefreshListener mCallback7;
    private final PostProgressBinding progressBinding;
    private final PostCancelUploadBinding cancelUploadBinding;
    private final android.support.design.widget.CoordinatorLayout mboundView0;
    private final android.widget.LinearLayout mboundView1;
    // variables
    private com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedPresenter viewModel;

    // runtime
    private long mDirtyFlags = -1;

    private FragmentFeedBinding(android.databinding.DataBindingComponent bindingComponent, android.view.View root) {
        // The third argument reserves one observable slot, slot 0, which setViewModel later fills
        // with the presenter.
        super(bindingComponent, root, 1);
        // Returns 8 entries in the layout's index order, and each cast below relies on that order;
        // for example, index 2 must be the SwipeRefreshLayout.
        final Object[] bindings = mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds);
        this.loadMoreButton = (android.widget.Button) bindings[4];
        // Clears the tag that mapBindings used to find this view, as is done for each plain view
        // below.
        this.loadMoreButton.setTag(null);
        this.fab = (android.support.design.widget.FloatingActionButton) bindings[5];
        this.fab.setTag(null);
        this.recyclerView = (SmoothScrollRecyclerView) bindings[3];
        this.recyclerView.setTag(null);
        this.mboundView0 = (android.support.design.widget.CoordinatorLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.cancelUploadBinding = (PostCancelUploadBinding) bindings[7];
        // Ties the nested binding to this one as its container; it is still invalidated, checked
        // and executed explicitly in the methods below.
        setContainedBinding(this.cancelUploadBinding);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        this.progressBinding = (PostProgressBinding) bindings[6];
        setContainedBinding(this.progressBinding);
        this.swipeRefresh = (SwipeRefreshLayout) bindings[2];
        this.swipeRefresh.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // listeners
        mCallback7 = new android.databinding.generated.callback.OnRefreshListener(this, 1);
        // Schedules the first full pass, which writes every presenter value and attaches the
        // refresh listener.
        invalidateAll();
    }

    public static FragmentFeedBinding bind(android.view.View view, android.databinding.DataBindingComponent bindingComponent) {
        // Accepts only a root tagged with this layout's marker; any other tag, or none, raises
        // RuntimeException before a binding is built.
        if (!"layout/fragment_feed_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFeedBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 0x800 instead of OR-ing it drops other pending bits without losing an
            // update, because every mask tested in executeBindings includes 0x800.
            mDirtyFlags = 0x800L;
        }
        // Nested bindings keep their own dirty flags, so they must be invalidated separately.
        progressBinding.invalidateAll();
        cancelUploadBinding.invalidateAll();
        requestRebind();
    }

    /**
     * True while this binding or either nested binding still has unapplied bits; the lock covers
     * only the read of this binding's own flags.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progressBinding.hasPendingBindings()) {
            return true;
        }
        if (cancelUploadBinding.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        // Only variable id 118 is recognised; returning false for any other id tells the caller
        // the variable does not belong to this layout.
        switch (variableId) {
            case 118:
                setViewModel((com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedPresenter) variable);
                return true;
        }
        return false;
    }

    public void setViewModel(com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedPresenter viewModel) {
        // Moves observation slot 0 onto the new presenter before it is stored, so that presenter's
        // later property changes reach onFieldChange with local field id 0.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            // Bit 0x1 marks the whole presenter as replaced. It is in every mask except the
            // refresh-listener one, so every presenter value is re-read.
            mDirtyFlags |= 0x1L;
        }
        // Notifies observers of this binding that variable 118 changed, then schedules
        // executeBindings.
        notifyPropertyChanged(118);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Slot 0 is the only observed slot, so any other local field id is ignored and triggers no
        // rebind.
        switch (localFieldId) {
            case 0:
                return markDirty(fieldId);
        }
        return false;
    }

    /**
     * Maps a presenter property id to its dirty bit. Field id 0, meaning all properties, sets 0x1,
     * and each of the ten named ids sets its own bit from 0x2 to 0x400. Returns true so a rebind
     * follows, or false for ids this layout does not show.
     */
    private boolean markDirty(int fieldId) {
        boolean result = true;
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                break;
            case 36:
                // topClickListener
                synchronized (this) {
                    mDirtyFlags |= 0x200L;
                }
                break;
            case 37:
                // progressVisibility
                synchronized (this) {
                    mDirtyFlags |= 0x100L;
                }
                break;
            case 38:
                // adapter
                synchronized (this) {
                    mDirtyFlags |= 0x20L;
                }
                break;
            case 39:
                // retryClickListener
                synchronized (this) {
                    mDirtyFlags |= 0x400L;
                }
                break;
            case 72:
                // loadMoreClickListener
                synchronized (this) {
                    mDirtyFlags |= 0x40L;
                }
                break;
            case 73:
                // itemCount
                synchronized (this) {
                    mDirtyFlags |= 0x80L;
                }
                break;
            case 83:
                // badgeCount
                synchronized (this) {
                    mDirtyFlags |= 0x2L;
                }
                break;
            case 88:
                // badgeVisibility
                synchronized (this) {
                    mDirtyFlags |= 0x4L;
                }
                break;
            case 109:
                // loading
                synchronized (this) {
                    mDirtyFlags |= 0x10L;
                }
                break;
            case 110:
                // refreshing
                synchronized (this) {
                    mDirtyFlags |= 0x8L;
                }
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    @Override
    protected void executeBindings() {
        // Takes and clears the pending bits in one locked step, so a change that arrives during
        // this pass sets fresh bits for the next pass instead of being wiped.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int viewModelItemCount = 0;
        android.view.View.OnClickListener viewModelLoadMoreClickListener = null;
        boolean viewModelLoading = false;
        int viewModelProgressVisibility = 0;
        com.galmedor.android.utils.recycler.EndlessScrollListener viewModelScrollListener = null;
        android.view.View.OnClickListener viewModelTopClickListener = null;
        int viewModelBadgeVisibility = 0;
        android.support.v7.widget.LinearLayoutManager viewModelLayoutManager = null;
        boolean viewModelRefreshing = false;
        android.view.View.OnClickListener viewModelRetryClickListener = null;
        // Reading the field once keeps every value in this pass from the same presenter, even if
        // setViewModel runs meanwhile.
        com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedPresenter viewModel = this.viewModel;
        int viewModelBadgeCount = 0;
        // These defaults apply when the presenter is null: listeners become null, flags false and
        // visibilities 0, which is View.VISIBLE.
        com.galmedor.squares.android.squaresmvp.ui.adapter.FeedAdapter viewModelAdapter = null;

        // 0xfff covers all twelve bits, and each inner test pairs one property bit with 0x1 and
        // 0x800. For example, a badgeCount change sets only 0x2: mask 0x803 matches and the
        // progress value is re-read, while 0x805 does not match and the badge visibility is left
        // alone.
        if ((dirtyFlags & 0xfffL) != 0) {


            if (((dirtyFlags & 0x805L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.badgeVisibility
                        viewModelBadgeVisibility = viewModel.uploadProgressVisibility;
                    }
            }
            if (((dirtyFlags & 0x811L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.loading
                        viewModelLoading = viewModel.refreshEnabled;
                    }
            }
            if (((dirtyFlags & 0x803L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.badgeCount
                        viewModelBadgeCount = viewModel.uploadProgress;
                    }
            }
            if (((dirtyFlags & 0x841L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.loadMoreClickListener
                        viewModelLoadMoreClickListener = viewModel.loadMoreClickListener;
                    }
            }
            if (((dirtyFlags & 0x901L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.progressVisibility
                        viewModelProgressVisibility = viewModel.progressVisibility;
                    }
            }
            // Layout manager and scroll listener have no property bit of their own, so they are
            // re-read only when the presenter is replaced or everything is invalidated.
            if (((dirtyFlags & 0x801L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.layoutManager
                        viewModelLayoutManager = viewModel.layoutManager;
                        // read viewModel.scrollListener
                        viewModelScrollListener = viewModel.scrollListener;
                    }
            }
            if (((dirtyFlags & 0xa01L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.topClickListener
                        viewModelTopClickListener = viewModel.topClickListener;
                    }
            }
            if (((dirtyFlags & 0x881L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.itemCount
                        viewModelItemCount = viewModel.newPostsVisibility;
                    }
            }
            if (((dirtyFlags & 0x809L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.refreshing
                        viewModelRefreshing = viewModel.refreshing;
                    }
            }
            if (((dirtyFlags & 0xc01L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.retryClickListener
                        viewModelRetryClickListener = viewModel.cancelClickListener;
                    }
            }
            if (((dirtyFlags & 0x821L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.adapter
                        viewModelAdapter = viewModel.adapter;
                    }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x841L) != 0) {

            this.loadMoreButton.setOnClickListener(viewModelLoadMoreClickListener);
        }
        if ((dirtyFlags & 0x881L) != 0) {

            // setVisibility takes a View visibility constant, so the presenter's int is passed
            // through unchanged.
            this.loadMoreButton.setVisibility(viewModelItemCount);
        }
        if ((dirtyFlags & 0x901L) != 0) {

            this.fab.setVisibility(viewModelProgressVisibility);
        }
        if ((dirtyFlags & 0xa01L) != 0) {

            this.fab.setOnClickListener(viewModelTopClickListener);
        }
        if ((dirtyFlags & 0x801L) != 0) {

            this.recyclerView.setLayoutManager(viewModelLayoutManager);
            // The scroll listener is attached through a shared binding adapter, not a RecyclerView
            // setter.
            com.galmedor.squares.android.squaresmvp.app.BindingAdapters.bindRecyclerViewScrollListener(this.recyclerView, viewModelScrollListener);
        }
        if ((dirtyFlags & 0x821L) != 0) {

            this.recyclerView.setAdapter(viewModelAdapter);
        }
        if ((dirtyFlags & 0x805L) != 0) {

            // One presenter value drives both the cancel button visibility and the progress
            // visibility in the two nested layouts.
            this.cancelUploadBinding.setButtonVisibility(viewModelBadgeVisibility);
            this.progressBinding.setProgressVisibility(viewModelBadgeVisibility);
        }
        if ((dirtyFlags & 0xc01L) != 0) {

            this.cancelUploadBinding.setClickListener(viewModelRetryClickListener);
        }
        if ((dirtyFlags & 0x803L) != 0) {

            this.progressBinding.setProgress(viewModelBadgeCount);
        }
        if ((dirtyFlags & 0x800L) != 0) {

            // Only bit 0x800 guards this, so the listener is attached on the first pass after each
            // invalidateAll and not on ordinary property changes.
            this.swipeRefresh.setOnRefreshListener(this.mCallback7);
        }
        if ((dirtyFlags & 0x809L) != 0) {

            this.swipeRefresh.setRefreshing(viewModelRefreshing);
        }
        if ((dirtyFlags & 0x811L) != 0) {

            // With no presenter, viewModelLoading stays false and the refresh gesture is disabled.
            this.swipeRefresh.setEnabled(viewModelLoading);
        }
        // Nested bindings run last, so the values just set on them take effect in this same pass.
        executeBindingsOn(progressBinding);
        executeBindingsOn(cancelUploadBinding);
    }

    /**
     * Runs when the user swipes to refresh; sourceId is not read, since this binding creates a
     * single refresh callback. If the presenter or its fragmentListener is null, the swipe is
     * dropped; otherwise onRefreshRequested(true) is called.
     */
    @Override
    public final void _internalCallbackOnRefresh(int sourceId) {
        // localize variables for thread safety
        // viewModel
        com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedPresenter viewModel = this.viewModel;
        // viewModel != null
        boolean viewModelJavaLangObjectNull = false;
        // viewModel.fragmentCallback
        com.galmedor.squares.android.squaresmvp.ui.fragment.FeedFragment.FeedFragmentListener viewModelFragmentCallback = null;
        // viewModel.fragmentCallback != null
        boolean viewModelFragmentCallbackJavaLangObjectNull = false;



        // The presenter was copied into a local first, so a concurrent setViewModel cannot null it
        // between this check and the read below.
        viewModelJavaLangObjectNull = (viewModel) != (null);
        if (viewModelJavaLangObjectNull) {


            viewModelFragmentCallback = viewModel.fragmentListener;

            viewModelFragmentCallbackJavaLangObjectNull = (viewModelFragmentCallback) != (null);
            if (viewModelFragmentCallbackJavaLangObjectNull) {




                viewModelFragmentCallback.onRefreshRequested(true);
            }
        }
    }
}
