/*
 * Binds a media-document row to a PhotoViewModel observed in slot 0 and to an int position. The
 * model supplies the action button's visibility and click listener, and its media type supplies
 * the name text. The position is passed straight to the root layout's setVisibility. Setters and
 * model notifications set dirty bits that executeBindings consumes.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.content.Media;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.PhotoViewModel;

import tech.storm.squares.R;

public final class LayoutMediaDocumentBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;
    /**
     * Slot 3, the document icon, is reached by id because no binding updates it.
     */
    private static final SparseIntArray sViewsWithIds;
    
    static {
        (sViewsWithIds = new SparseIntArray()).put(R.id.img_document_icon, 3);
    }
    
    private final ImageButton actionButton;
    public final ImageView documentIcon;
    /**
     * Bits: 0x1 model replaced or notified, 0x2 position, 0x4 full invalidate.
     */
    private long dirtyFlags;
    public final TextView nameText;
    /**
     * Applied to rootLayout.setVisibility, so it must be a value that method accepts.
     */
    private int position;
    private final LinearLayout rootLayout;
    private PhotoViewModel viewModel;
    
    private LayoutMediaDocumentBinding(final DataBindingComponent bindingComponent, final View root) {
        // One observable local field: the PhotoViewModel in slot 0.
        super(bindingComponent, root, 1);
        this.dirtyFlags = -1L;
        final Object[] mapBindings = mapBindings(bindingComponent, root, 4, LayoutMediaDocumentBinding.includedLayouts, LayoutMediaDocumentBinding.sViewsWithIds);
        this.documentIcon = (ImageView)mapBindings[3];
        this.rootLayout = (LinearLayout)mapBindings[0];
        this.rootLayout.setTag((Object)null);
        this.actionButton = (ImageButton)mapBindings[1];
        this.actionButton.setTag((Object)null);
        this.nameText = (TextView)mapBindings[2];
        this.nameText.setTag((Object)null);
        this.setRootTag(root);
        this.invalidateAll();
    }
    
    public static LayoutMediaDocumentBinding bind(final View view, final DataBindingComponent dataBindingComponent) {
        // Throws unless the root's tag matches this layout.
        if (!"layout/layout_media_document_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new LayoutMediaDocumentBinding(dataBindingComponent, view);
    }
    
    // Marks the bindings that depend on the changed view-model property as dirty.
    private boolean updateDirtyFlag(final int n) {
        final boolean b = true;
        // Only property id 0 marks the model dirty; any other property id returns false and
        // requests no rebind, so the row refreshes only on that notification or when the model is
        // set again.
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 0x1L;
                    return b;
                }
            }
        }
    }
    
    public final void setDocument(final PhotoViewModel viewModel) {
        // Moves the change listener from the previous model to this one in slot 0.
        this.updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 0x1L;
        }
        // Notifies id 67, the id setVariable routes to this method.
        this.notifyPropertyChanged(67);
        super.requestRebind();
    }
    
    public final void setPosition(final int position) {
        this.position = position;
        synchronized (this) {
            this.dirtyFlags |= 0x2L;
        }
        // Notifies id 54, the id setVariable routes to setPosition.
        this.notifyPropertyChanged(54);
        super.requestRebind();
    }
    
    @Override
    protected final void executeBindings() {
        String s = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0L;
        }
        final PhotoViewModel viewModel = this.viewModel;
        final int position = this.position;
        int visibility = 0;
        View.OnClickListener clickListener;
        // When the mask matches but the model is null, the defaults apply: the listener is
        // cleared, visibility is 0 and the text is set to null.
        if ((dirtyFlags & 0x5L) != 0x0L && viewModel != null) {
            clickListener = viewModel.actionClickListener;
            visibility = viewModel.getVisibility();
            final Media media = viewModel.photo;
            // A missing photo or a null type both become an empty string, so the name text is
            // cleared rather than left with an old value.
            if (media != null) {
                s = media.getType();
                if (s == null) {
                    s = "";
                }
            } else {
                s = "";
            }
        } else {
            clickListener = null;
        }
        // 0x6 is the position bit 0x2 plus invalidate 0x4, so changing the model alone does not
        // touch the root's visibility.
        if ((dirtyFlags & 0x6L) != 0x0L) {
            this.rootLayout.setVisibility(position);
        }
        if ((dirtyFlags & 0x5L) != 0x0L) {
            this.actionButton.setVisibility(visibility);
            this.actionButton.setOnClickListener(clickListener);
            TextViewBindingAdapter.setText((TextView)this.nameText, s);
        }
    }
    
    @Override
    public final boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0L;
        }
    }
    
    @Override
    public final void invalidateAll() {
        synchronized (this) {
            // 4 is 0x4, in both masks, so the first pass sets the root visibility, the button and
            // the text.
            this.dirtyFlags = 4L;
        }
        this.requestRebind();
    }
    
    @Override
    protected final boolean onFieldChange(final int n, final Object o, final int n2) {
        // Only slot 0, the model, is observed; n2 is the property id checked by updateDirtyFlag.
        switch (n) {
            default: {
                return false;
            }
            case 0: {
                return this.updateDirtyFlag(n2);
            }
        }
    }
    
    @Override
    public final boolean setVariable(final int n, final Object o) {
        final boolean b = true;
        switch (n) {
            default: {
                return false;
            }
            case 67: {
                this.setDocument((PhotoViewModel)o);
                return b;
            }
            case 54: {
                // Unboxing a null argument throws before setPosition runs.
                this.setPosition(((Integer)o).intValue());
                return b;
            }
        }
    }
}
