/*
 * Binds a SquareItemViewModel to one grid cell. The model's title goes to the square image through
 * BindingAdapters.bindSquarePhoto, its subtitle is the caption text, and its style string is
 * applied to the caption through bindTextStyle. Its click listener is set on the whole cell. There
 * are no per-property bits, so all four values are re-read and re-applied together whenever the
 * model is replaced, reports a change of all properties, or the binding is invalidated.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.ui.utils.SquareImageView;

public final class GridItemHomeSquareBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final SquareImageView image;
    public final TextView title;
    private final RelativeLayout container;
    private com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquareItemViewModel viewModel;
    /**
     * Only two bits exist: 0x1 for a new view model or a field id 0 change, and 0x2 for a full
     * invalidation; the constructor's invalidateAll replaces the -1 start with 0x2.
     */
    private long dirtyFlags = -1;

    private GridItemHomeSquareBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Tag indices: 0 is the RelativeLayout cell, 1 the image and 2 the caption; each tag is
        // cleared once the view is cast.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.image = (SquareImageView) bindings[1];
        this.image.setTag(null);
        this.title = (TextView) bindings[2];
        this.title.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static GridItemHomeSquareBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view from any other layout fails this tag check with a RuntimeException that names its
        // tag.
        if (!"layout/grid_item_home_square_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new GridItemHomeSquareBinding(bindingComponent, view);
    }

    public void setViewModel(com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquareItemViewModel ViewModel) {
        // Registering in slot 0 routes this model's property notifications to onFieldChange with
        // localFieldId 0.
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
            // Copying and clearing under one lock lets a notification during the pass set new bits
            // for a following pass.
            this.dirtyFlags = 0;
        }
        java.lang.String viewModelSquareName = null;
        android.view.View.OnClickListener viewModelOpenSquareOnOpenSquareClickListener = null;
        java.lang.String viewModelImageUrl = null;
        java.lang.String viewModelColor = null;
        com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquareItemViewModel viewModel = this.viewModel;

        // 0x3 covers both bits, so any pending flag re-reads every value; with a null model they
        // stay null and null reaches the image, the text, the style and the click listener.
        if ((dirtyFlags & 0x3L) != 0) {


                if (viewModel != null) {
                    // read viewModel.squareName
                    viewModelSquareName = viewModel.subtitle;
                    // read viewModel.openSquareOnOpenSquareClickListener
                    viewModelOpenSquareOnOpenSquareClickListener = viewModel.clickListener;
                    // read viewModel.imageUrl
                    viewModelImageUrl = viewModel.title;
                    // read viewModel.color
                    viewModelColor = viewModel.style;
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            com.galmedor.squares.android.squaresmvp.app.BindingAdapters.bindSquarePhoto(this.image, viewModelImageUrl);
            // The caption text and its style are applied in this order on every pass, so both
            // always come from the same model snapshot.
            TextViewBindingAdapter.setText(this.title, viewModelSquareName);
            com.galmedor.squares.android.squaresmvp.app.BindingAdapters.bindTextStyle(this.title, viewModelColor);
            this.container.setOnClickListener(viewModelOpenSquareOnOpenSquareClickListener);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Setting 0x2 alone suffices because the single mask 0x3 includes it.
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            // Any variable id other than 118 is rejected with false.
            case 118 :
                setViewModel((com.galmedor.squares.android.squaresmvp.ui.viewmodel.SquareItemViewModel) variable);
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
        // Only field id 0 is handled, so a notification for a single property returns false and
        // leaves the cell unchanged; only an all-properties notification or a new setViewModel
        // call refreshes it.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
}
