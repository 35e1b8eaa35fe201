/*
 * Shows a feed header made of two included child layouts, a failed view and an empty view, under a
 * root LinearLayout. It holds one integer variable set through setVariable(54, ...). Each
 * executeBindings passes that integer to the failed-view binding's setVisibility, then runs both
 * child bindings, so one rebind of this binding also rebinds its children. Pending state and
 * invalidation are also passed down to both children.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import tech.storm.squares.R;

public final class HeaderFeedLoadingBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts;
    private static final SparseIntArray sViewsWithIds;
    
    static {
        (includedLayouts = new ViewDataBinding.IncludedLayouts(3)).setIncludes(0, new String[] { "list_item_feed_post_failed_view", "list_item_feed_post_empty_view" }, new int[] { 1, 2 }, new int[] { R.layout.list_item_feed_post_failed_view, R.layout.list_item_feed_post_empty_view });
        sViewsWithIds = null;
    }
    
    /**
     * Child bindings for the included layouts; they come out of mapBindings as bindings, not
     * views, because of the includes declaration.
     */
    private final FeedPostEmptyViewBinding emptyFeedView;
    private final FeedPostFailedViewBinding feedLoadingView;
    private long dirtyFlags;
    /**
     * Passed as-is to the failed view's setVisibility, so it must hold a value that method
     * accepts.
     */
    private int position;
    private final LinearLayout rootLayout;
    
    private HeaderFeedLoadingBinding(final DataBindingComponent bindingComponent, final View root) {
        // Zero observable fields: nothing is observed, so onFieldChange always returns false.
        super(bindingComponent, root, 0);
        this.dirtyFlags = -1L;
        final Object[] mapBindings = mapBindings(bindingComponent, root, 3, HeaderFeedLoadingBinding.includedLayouts, HeaderFeedLoadingBinding.sViewsWithIds);
        this.feedLoadingView = (FeedPostFailedViewBinding)mapBindings[1];
        // Links the included binding to this one as its container.
        this.setContainedBinding(this.feedLoadingView);
        this.rootLayout = (LinearLayout)mapBindings[0];
        this.rootLayout.setTag((Object)null);
        this.emptyFeedView = (FeedPostEmptyViewBinding)mapBindings[2];
        this.setContainedBinding(this.emptyFeedView);
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    public static HeaderFeedLoadingBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        if (!"layout/header_feed_loading_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new HeaderFeedLoadingBinding(dataBindingComponent, view);
    }
    
    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final int position = this.position;
        // 0x3 is the variable bit 0x1 plus the invalidate bit 0x2.
        if ((dirtyFlags & 0x3L) != 0x0L) {
            this.feedLoadingView.setVisibility(position);
        }
        // Children are executed on every pass, even when this binding's own mask is empty.
        executeBindingsOn(this.feedLoadingView);
        executeBindingsOn(this.emptyFeedView);
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            if (this.dirtyFlags != 0L) {
                return true;
            }
        }
        // Reports pending work if this binding or either child has dirty bits.
        return this.feedLoadingView.hasPendingBindings() || this.emptyFeedView.hasPendingBindings();
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 2 is 0x2, the invalidate bit; the children are invalidated too, so the next pass
            // rebinds all three bindings.
            this.dirtyFlags = 2L;
        }
        this.feedLoadingView.invalidateAll();
        this.emptyFeedView.invalidateAll();
        this.requestRebind();
    }
    
    @Override
    protected final boolean onFieldChange(final int n, final Object o, final int n2) {
        return false;
    }
    
    @Override
    public final boolean setVariable(final int n, final Object o) {
        boolean b = true;
        switch (n) {
            default: {
                b = false;
                break;
            }
            case 54: {
                // Unboxing the argument means a null value throws, and a non-Integer throws a
                // ClassCastException, before any flag is set.
                this.position = (Integer)o;
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                }
                this.notifyPropertyChanged(54);
                super.requestRebind();
                break;
            }
        }
        return b;
    }
}
