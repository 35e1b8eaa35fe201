/*
 * Connects the image pager view model to a single ViewPager. The view model is observed in local
 * slot 0, and onChangeViewModel turns each notification into its own dirty bit: field id 0 sets 1,
 * 78 sets 2 and 99 sets 4. invalidateAll sets 8. executeBindings then updates only the pager
 * properties whose mask overlaps the pending bits. The adapter listens to bits 1, 2 and 8, the
 * start page to 1, 4 and 8, and the page change listener only to 1 and 8.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.ImagePagerScreen;

public final class ActivityFullscreenImageBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * No views are found by id; the pager is the tagged root at slot 0.
     */
    private static final SparseIntArray sViewsWithIds = null;

    public final ViewPager viewPager;
    private ImagePagerScreen viewModel;
    private long dirtyFlags = -1L;

    private ActivityFullscreenImageBinding(DataBindingComponent bindingComponent, View root) {
        // The 1 is the number of observed local fields, and slot 0 holds the view model.
        super(bindingComponent, root, 1);
        Object[] bindings = mapBindings(bindingComponent, root, 1, sIncludes, sViewsWithIds);
        this.viewPager = (ViewPager) bindings[0];
        this.viewPager.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityFullscreenImageBinding bind(View view,
                                                      DataBindingComponent bindingComponent) {
        if (!"layout/activity_fullscreen_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFullscreenImageBinding(bindingComponent, view);
    }

    private boolean onChangeViewModel(int sBuilt) {
        // A notification with an id not listed here sets no bit and returns false, so nothing is
        // rebound.
        switch (sBuilt) {

            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            }

            case 78: {
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            }

            case 99: {
                synchronized (this) {
                    this.dirtyFlags |= 4;
                }
                return true;
            }

            default:
                return false;
        }
    }

    public final void setViewModel(ImagePagerScreen viewModel) {
        // Registration comes before the field assignment, so the old view model stops notifying
        // this binding before the new one is stored.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        PagerAdapter pagerAdapter = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // Stays 0 when the view model is null, so the pager is moved to item 0.
        int startPage = 0;
        ImagePagerScreen viewModel = this.viewModel;
        ViewPager.OnPageChangeListener pageChangeListener = null;

        // 15 combines every bit, so the view model is read only if at least one pager property
        // needs updating.
        if ((dirtyFlags & 15L/* viewModel */) != 0) {

            if ((dirtyFlags & 11L/* viewModel */) != 0 && viewModel != null) {
                pagerAdapter = viewModel.pagerAdapter;
            }
            if ((dirtyFlags & 13L/* viewModel */) != 0 && viewModel != null) {
                startPage = viewModel.startPage;
            }
            if ((dirtyFlags & 9L/* viewModel */) != 0 && viewModel != null) {
                pageChangeListener = viewModel.pageChangeListener;
            }
        }
        // Example: a notification with id 78 leaves the flags at 2. Then 2 & 11 is nonzero, so the
        // adapter is reset, while 2 & 13 and 2 & 9 are zero, so the current item and the listener
        // stay as they were.
        if ((dirtyFlags & 11L/* viewModel */) != 0) {
            this.viewPager.setAdapter(pagerAdapter);
        }
        if ((dirtyFlags & 13L/* viewModel */) != 0) {
            BindingAdapters.bindCurrentItem(this.viewPager, startPage);
        }
        if ((dirtyFlags & 9L/* viewModel */) != 0) {
            BindingAdapters.bindPageChangeListener(this.viewPager, pageChangeListener);
        }
    }

    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return dirtyFlags != 0;
        }
    }

    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 8 lies inside all three masks, so a full invalidation rebinds adapter, current item
            // and listener.
            dirtyFlags = 8;
        }
        requestRebind();
    }

    @Override
    protected final boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel(fieldId);
        }
        return false;
    }

    @Override
    public final boolean setVariable(int variableId, Object variable) {
        switch (variableId) {
            case 118/* viewModel */:
                setViewModel((ImagePagerScreen) variable);
                return true;
        }
        return false;
    }
}
