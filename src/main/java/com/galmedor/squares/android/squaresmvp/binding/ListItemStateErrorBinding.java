/*
 * Binds an error or empty-state list row: an EmptyStateViewModel supplies the icon, title,
 * message, retry visibility and retry action. setViewModel stores the model, sets bit 0x1 and
 * requests a rebind; invalidateAll sets bit 0x2. executeBindings reads the model when either bit
 * is set and writes all views at once. Nothing here observes the model, so edits made to it after
 * it is set show up only after setViewModel or invalidateAll is called again. The retry view gets
 * a reused ClickHandler that forwards clicks to the model's retryAction.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;
import com.galmedor.squares.android.squaresmvp.ui.utils.EmptyStateViewModel;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ListItemStateErrorBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
  
    // views
    public final ImageView stateIcon;
    public final TextView messageView;
    public final TextView titleView;
    public final TextView retryView;
    
    /**
     * Plain reference, replaced by setViewModel and read only in executeBindings.
     */
    private EmptyStateViewModel viewModel;
    /**
     * Created on the first bind with a non-null model and then kept, so later binds only swap its
     * model instead of allocating a new listener.
     */
    private ClickHandler clickHandler;
  
    private final RelativeLayout container;
    
    // dirty flags
    private long pendingFlags = 0;
    
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    private ListItemStateErrorBinding(DataBindingComponent bindingComponent, View root) {
        // Zero observable slots, which matches onFieldChange always returning false.
        super(bindingComponent, root, 0);
        pendingFlags = -1;
    
        // Five views are mapped by binding index: 0 root container, 1 title, 2 icon, 3 message, 4
        // retry.
        final Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        stateIcon = (ImageView) bindings[2];
        stateIcon.setTag(null);
        container = (RelativeLayout) bindings[0];
        container.setTag(null);
        messageView = (TextView) bindings[3];
        messageView.setTag(null);
        titleView = (TextView) bindings[1];
        titleView.setTag(null);
        retryView = (TextView) bindings[4];
        retryView.setTag(null);
        
        setRootTag(root);
        invalidateAll();
    }
    
    public static ListItemStateErrorBinding bind(View root, DataBindingComponent bindingComponent) {
        if ("layout/list_item_state_error_0".equals(root.getTag())) {
            return new ListItemStateErrorBinding(bindingComponent, root);
        } else {
            throw new RuntimeException("view tag isn't correct on view:" + root.getTag());
        }
    }
    
    public boolean hasPendingBindings() {
        synchronized (this) {
            return pendingFlags != 0;
        }
    }
    
    public void invalidateAll() {
        synchronized (this) {
            // This overwrites any earlier bits; 0x2 alone still matches the 0x3 mask, so every
            // view is rewritten.
            pendingFlags = 0x2L;
        }
        requestRebind();
    }
    
    protected boolean onFieldChange(final int bindingIndex, final Object sender, final int fieldId) {
        return false;
    }
    
    /**
     * Only id 35 is handled; other ids return false, and an object of the wrong type throws
     * ClassCastException.
     */
    public boolean setVariable(int variableId, Object object) {
        switch (variableId) {
            case 35:
                setViewModel((EmptyStateViewModel) object);
                return true;
        }
        return false;
    }
    
    public final void setViewModel(EmptyStateViewModel model) {
        viewModel = model;
        synchronized (this) {
            pendingFlags |= 0x1L;
        }
        notifyPropertyChanged(35);
        super.requestRebind();
    }
    
    protected void executeBindings() {
        String title = null;
        String message = null;
        int icon = 0;
        boolean visible = false;
        ClickHandler eventHandler = null;
        int visibility = 0;
        long pendingFlags;
        synchronized (this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        EmptyStateViewModel model = viewModel;
        
        // Both bits share one mask, so a new model and a full invalidation take the same path.
        if ((pendingFlags & 0x3L) != 0) {
            // A null model leaves the defaults: icon 0, null title and message, no click listener
            // and GONE. The row is then blanked and the retry view hidden.
            if (model != null) {
                // read viewModel.visible
                visible = model.visible;
                // read viewModel.title
                title = model.title;
                // read viewModel.message
                message = model.message;
                // read viewModel.iconResId
                icon = model.iconResId;
                
                if (this.clickHandler == null) {
                    eventHandler = new ClickHandler();
                    this.clickHandler = eventHandler;
                } else {
                    eventHandler = this.clickHandler;
                }
                
                // Pointing the shared handler at the current model means a click acts on the model
                // from the latest bind, not the one present when the handler was created.
                eventHandler.model = model;
            }
            if((pendingFlags & 0x3L) != 0) {
                if(visible) {
                    pendingFlags |= 0x8L;
                } else {
                    pendingFlags |= 0x4L;
                }
            }
    
            // A true value yields View.VISIBLE and a false value yields View.GONE, so a hidden
            // retry view takes no layout space.
            if (visible) {
                visibility = visible ? View.VISIBLE : View.GONE;
            } else {
                visibility = View.GONE;
            }
        }
        
        if ((pendingFlags & 0x3L) != 0) {
            // All views are written in one block under the same mask, so the icon, texts, listener
            // and visibility are never updated separately.
            BindingAdapters.bindImageResource(this.stateIcon, icon);
            TextViewBindingAdapter.setText(this.messageView, message);
            TextViewBindingAdapter.setText(this.titleView, title);
            this.retryView.setOnClickListener(eventHandler);
            this.retryView.setVisibility(visibility);
        }
    }
    
    /**
     * Click listener kept on the retry view; executeBindings sets its model before attaching it.
     */
    public static final class ClickHandler implements View.OnClickListener {

        EmptyStateViewModel model;
        
        @Override
        public final void onClick(View v) {
            // retryAction is read at click time, so the action currently on the model runs; a null
            // action makes the click do nothing.
            Function0<Unit> retryAction = this.model.retryAction;
            if (retryAction != null) {
                retryAction.invoke();
            }
        }
    }
    
}
