/*
 * Binds one country list row by copying a CountryViewModel's countryName into a single TextView
 * under a RelativeLayout root. A change sets bits in dirtyFlags and asks for a rebind; it can come
 * from setCountryModel, from setVariable with id 118, or from a notification by the observed
 * model. executeBindings later snapshots and clears those bits and copies the name when bit 0x1 or
 * the invalidate-all bit 0x2 is set. Instances come only from bind, which checks the root view's
 * tag first.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.ui.viewmodel.CountryViewModel;

public final class CountryItemBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts includedLayouts = null;

    private static final SparseIntArray viewsWithIds = null;

    
    public final TextView countryNameView;
    
    private CountryViewModel countryModel;
    
    private final RelativeLayout rootLayout;

    /**
     * Bit 0x1 marks the model as changed and 0x2 forces a full refresh. The initial -1 sets every
     * bit until the constructor's invalidateAll replaces it with 0x2.
     */
    private long dirtyFlags = -1;
    
    private CountryItemBinding(DataBindingComponent bindingComponent, View root) {
        // The last argument is the count of observed local fields, one here: slot 0, which
        // setCountryModel registers the model into.
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includedLayouts, viewsWithIds);
        this.rootLayout = ((RelativeLayout) bindings[0]);
        this.rootLayout.setTag(null);
        this.countryNameView = ((TextView) bindings[1]);
        this.countryNameView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }
    
    public void invalidateAll() {
        synchronized (this) {
                dirtyFlags = 0x2L;
        }
        requestRebind();
    }
    
    /**
     * Reports true from construction until the first binding pass, and again after each
     * setCountryModel or marked field change until the next pass.
     */
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    
    public boolean setVariable(int variableId, Object variable) {
        // Any id other than 118 returns false, so the variable is not taken by this layout.
        switch(variableId) {
        
            case 118 :
                setCountryModel((CountryViewModel) variable);
                return true;
            default:
                return false;
        }
    }
    
    private boolean markFieldDirty(int localFieldId) {
        switch (localFieldId) {
        
            case 0 :
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }
    
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Only slot 0 holds an observable, and its notifications go to markFieldDirty. That method
        // reacts only to field id 0, meaning the whole model changed; other field ids return false
        // and trigger no rebind.
        switch (localFieldId) {
            case 0 :
                return markFieldDirty(fieldId);
        }
        return false;
    }
    
    
    public void setCountryModel(CountryViewModel CountryModel) {
        // The model is registered in slot 0 before it is stored, so its later change notifications
        // reach onFieldChange.
        updateRegistration(0, CountryModel);
        this.countryModel = CountryModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }
    

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are copied and cleared under the lock, so a change arriving during this pass
            // sets fresh bits for another pass instead of being lost.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        String countryModelCountryName = null;
        CountryViewModel countryModel = this.countryModel;
        
        if ((dirtyFlags & 0x3L) != 0) {
            // A null model leaves the name null, and the TextView is then given null text instead
            // of keeping the previous row's name.
            if (countryModel != null) {
                countryModelCountryName = countryModel.countryName;
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.countryNameView, countryModelCountryName);
        }
    }


    public static CountryItemBinding bind(View view, DataBindingComponent bindingComponent) {
        // The tag is the layout marker on the root view. Any other tag, including null, throws
        // before any view is cast.
        if (!"layout/list_item_country_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new CountryItemBinding(bindingComponent, view);
    }
}
