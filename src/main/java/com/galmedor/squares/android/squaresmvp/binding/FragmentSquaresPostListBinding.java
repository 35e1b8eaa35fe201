/*
 * Binds a SquareFeedViewModel to the square post list screen: a swipe-refresh-wrapped
 * RecyclerView, a floating action button, and two included layouts, post_progress and
 * post_cancel_upload, that take their values through their own bindings. setViewModel and model
 * notifications set bits in dirtyFlags. executeBindings snapshots and clears those bits, re-reads
 * only the fields whose masks match, and pushes the values to the views and child bindings. It
 * then runs the children's pending bindings in the same pass. invalidateAll and hasPendingBindings
 * also cascade to both children, so the screen and its includes refresh and report together.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import tech.storm.squares.R;

public final class FragmentSquaresPostListBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        // The layout has 7 bound slots; parent index 0, the coordinator, includes
        // post_cancel_upload, whose binding lands at index 6, and parent index 1, the linear
        // container, includes post_progress at index 5.
        sIncludes = new ViewDataBinding.IncludedLayouts(7);
        sIncludes.setIncludes(0, 
            new String[] {"post_cancel_upload"},
            new int[] {6},
            new int[] {R.layout.post_cancel_upload});
        sIncludes.setIncludes(1, 
            new String[] {"post_progress"},
            new int[] {5},
            new int[] {R.layout.post_progress});
        sViewsWithIds = null;
    }
    public final FloatingActionButton fab;
    public final RecyclerView recyclerView;
    private final PostCancelUploadBinding cancelUploadBinding;
    private final PostProgressBinding progressBinding;
    public final SwipeRefreshLayout swipeRefresh;
    private final LinearLayout container;
    private final CoordinatorLayout coordinator;
    private com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquareFeedViewModel viewModel;
    /**
     * Bits: 0x1 means the model was replaced or all its properties changed; 0x2, 0x4, 0x8, 0x10,
     * 0x20 and 0x40 are field ids 88, 105, 107, 108, 37 and 9; 0x80 is a full invalidation.
     */
    private long dirtyFlags = -1;

    private FragmentSquaresPostListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Slot indices: 0 coordinator, 1 container, 2 swipe refresh, 3 recycler, 4 fab, and 5 and
        // 6 the included bindings, which are registered as contained instead of having their tags
        // cleared.
        final Object[] bindings = mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds);
        this.fab = (FloatingActionButton) bindings[4];
        this.fab.setTag(null);
        this.recyclerView = (RecyclerView) bindings[3];
        this.recyclerView.setTag(null);
        this.coordinator = (CoordinatorLayout) bindings[0];
        this.coordinator.setTag(null);
        this.cancelUploadBinding = (PostCancelUploadBinding) bindings[6];
        setContainedBinding(this.cancelUploadBinding);
        this.container = (LinearLayout) bindings[1];
        this.container.setTag(null);
        this.progressBinding = (PostProgressBinding) bindings[5];
        setContainedBinding(this.progressBinding);
        this.swipeRefresh = (SwipeRefreshLayout) bindings[2];
        this.swipeRefresh.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentSquaresPostListBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/fragment_squares_post_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentSquaresPostListBinding(bindingComponent, view);
    }

    public void setViewModel(com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquareFeedViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // 118 is the binding id of the viewModel variable
        notifyPropertyChanged(118);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            // Zeroing the shared bits inside the lock means anything that changes mid-pass sets
            // new bits and triggers another pass.
            this.dirtyFlags = 0;
        }
        int viewModelListViewVisibility = 0;
        boolean viewModelRefreshing = false;
        int viewModelCurrentCount = 0;
        int viewModelProgressViewVisibility = 0;
        com.galmedor.android.utils.recycler.EndlessScrollListener viewModelScrollListener = null;
        android.view.View.OnClickListener viewModelRefreshUploadOnRefreshUploadClickListener = null;
        int viewModelEmptyViewVisibility = 0;
        boolean viewModelSwipeRefreshEnabled = false;
        SwipeRefreshLayout.OnRefreshListener viewModelRefreshListener = null;
        com.galmedor.squares.android.squaresmvp.ui.adapter.PostListAdapter viewModelAdapter = null;
        android.view.View.OnClickListener viewModelCreatePostOnCreatePostClickListener = null;
        com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquareFeedViewModel viewModel = this.viewModel;

        // Each mask below is 0x81 plus at most one property bit, for example 0x83 = 0x80 | 0x2 |
        // 0x1. With a null model the locals keep their defaults, so the visibility ints stay 0,
        // which is View.VISIBLE, and swipe refresh gets setEnabled(false).
        if ((dirtyFlags & 0xffL) != 0) {


            if (((dirtyFlags & 0x83L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.listViewVisibility
                        viewModelListViewVisibility = viewModel.uploadProgressVisibility;
                    }
            }
            if (((dirtyFlags & 0x91L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.refreshing
                        viewModelRefreshing = viewModel.refreshing;
                    }
            }
            if (((dirtyFlags & 0x85L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.currentCount
                        viewModelCurrentCount = viewModel.uploadProgress;
                    }
            }
            if (((dirtyFlags & 0xa1L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.progressViewVisibility
                        viewModelProgressViewVisibility = viewModel.createVisibility;
                    }
            }
            // 0x81 holds no property bit, so the adapter and the four listeners are re-read only
            // on a model swap, an all-properties change or a full invalidation.
            if (((dirtyFlags & 0x81L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.scrollListener
                        viewModelScrollListener = viewModel.scrollListener;
                        // read viewModel.refreshUploadOnRefreshUploadClickListener
                        viewModelRefreshUploadOnRefreshUploadClickListener = viewModel.refreshClickListener;
                        // read viewModel.refreshListener
                        viewModelRefreshListener = viewModel.refreshListener;
                        // read viewModel.adapter
                        viewModelAdapter = viewModel.adapter;
                        // read viewModel.createPostOnCreatePostClickListener
                        viewModelCreatePostOnCreatePostClickListener = viewModel.createClickListener;
                    }
            }
            if (((dirtyFlags & 0xc1L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.emptyViewVisibility
                        viewModelEmptyViewVisibility = viewModel.cancelVisibility;
                    }
            }
            if (((dirtyFlags & 0x89L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.swipeRefreshEnabled
                        viewModelSwipeRefreshEnabled = viewModel.refreshEnabled;
                    }
            }
        }
        if ((dirtyFlags & 0x81L) != 0) {

            this.fab.setOnClickListener(viewModelCreatePostOnCreatePostClickListener);
            this.recyclerView.setAdapter(viewModelAdapter);
            com.galmedor.squares.android.squaresmvp.app.BindingAdapters.bindRecyclerViewScrollListener(this.recyclerView, viewModelScrollListener);
            // The include receives its listener through its own setter; executeBindingsOn at the
            // end then runs its pending bindings in this same pass.
            this.cancelUploadBinding.setClickListener(viewModelRefreshUploadOnRefreshUploadClickListener);
            com.galmedor.squares.android.squaresmvp.app.BindingAdapters.bindSwipeRefreshListener(this.swipeRefresh, viewModelRefreshListener);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            this.fab.setVisibility(viewModelProgressViewVisibility);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            this.cancelUploadBinding.setButtonVisibility(viewModelEmptyViewVisibility);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            this.progressBinding.setProgressVisibility(viewModelListViewVisibility);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            this.progressBinding.setProgress(viewModelCurrentCount);
        }
        // Example: a change with field id 107 sets 0x8, which only 0x89 contains, so only
        // setEnabled runs among this binding's own view updates.
        if ((dirtyFlags & 0x89L) != 0) {

            this.swipeRefresh.setEnabled(viewModelSwipeRefreshEnabled);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            this.swipeRefresh.setRefreshing(viewModelRefreshing);
        }
        // The children run last so they apply the values just set on them above.
        executeBindingsOn(progressBinding);
        executeBindingsOn(cancelUploadBinding);
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x80 lies in every mask, so one pass rebinds all of this binding's views; the
                // includes are invalidated separately because they keep their own dirty bits.
                dirtyFlags = 0x80L;
        }
        progressBinding.invalidateAll();
        cancelUploadBinding.invalidateAll();
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        // The screen counts as pending if either include still has unapplied bindings, even when
        // its own bits are clear.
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
        // Only variable id 118 is accepted; the cast throws ClassCastException if the value has
        // another type.
        switch(variableId) {
            case 118 :
                setViewModel((com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquareFeedViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel(fieldId);
        }
        return false;
    }
    // fieldId is the binding id of the changed view model property
    private boolean onChangeViewModel(int fieldId) {
        // Each recognised field id maps to one bit; id 0, meaning all properties, shares bit 0x1,
        // which every mask contains. Other ids return false.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 88) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 105) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 107) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        else if (fieldId == 108) {
            synchronized(this) {
                    dirtyFlags |= 0x10L;
            }
            return true;
        }
        else if (fieldId == 37) {
            synchronized(this) {
                    dirtyFlags |= 0x20L;
            }
            return true;
        }
        else if (fieldId == 9) {
            synchronized(this) {
                    dirtyFlags |= 0x40L;
            }
            return true;
        }
        return false;
    }
}
