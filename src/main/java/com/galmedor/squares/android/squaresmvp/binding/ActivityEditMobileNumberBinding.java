/*
 * Keeps a MobileNumberViewModel in step with the submit button, the field showing the country, and
 * the clearable number field. It drives texts, a text watcher, the button's enabled state, and two
 * click listeners. setViewModel, and property changes reported through onFieldChange and
 * markFieldDirty, set bits in dirtyFlags under the object lock. executeBindings takes and clears
 * those bits and writes only the views whose masks they hit. Bit 0x1 means the view model itself,
 * 0x10 a full refresh, and 0x2, 0x4 and 0x8 single properties.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;
import com.galmedor.squares.android.squaresmvp.ui.utils.ClearableEditText;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.MobileNumberViewModel;

@SuppressWarnings("unchecked")
public final class ActivityEditMobileNumberBinding extends ViewDataBinding  {

    private static final ViewDataBinding.IncludedLayouts includes;

    private static final SparseIntArray views;

    public final Button submitButton;


    public final View divider;


    public final EditText mobileNumberInput;


    public final ClearableEditText clearableInput;


    public final RelativeLayout root;

    // variables
    private MobileNumberViewModel viewModel;
    // runtime
    private long dirtyFlags = -1L;

    /**
     * There is one observed object, the view model at local id 0, and mapBindings fills an array
     * of 4 slots. The constructor ends in invalidateAll so that the first pass writes every view.
     */
    private ActivityEditMobileNumberBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        final Object[] bindings = mapBindings(bindingComponent, root, 4, includes, views);
        this.submitButton = (Button) bindings[3];
        this.submitButton.setTag(null);
        this.divider = (View) bindings[0];
        this.divider.setTag(null);
        this.mobileNumberInput = (EditText) bindings[1];
        this.mobileNumberInput.setTag(null);
        this.clearableInput = (ClearableEditText) bindings[2];
        this.clearableInput.setTag(null);
        this.root = (RelativeLayout) bindings[0];
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x10 is set by no property but is in every mask in executeBindings, so this forces
            // all bindings to be rewritten.
            this.dirtyFlags = 16L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return this.dirtyFlags != 0;
        }
    }

    /**
     * Only id 118 is accepted; the return value tells the caller whether this layout has the
     * variable.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {

            case 118:
                setViewModel((MobileNumberViewModel) variable);
                break;
            default:
                variableSet = false;
                break;

        }
        return variableSet;
    }

    public void setViewModel(MobileNumberViewModel viewModel) {
        // Registers for change events from the new view model under local id 0, replacing any
        // earlier registration in that slot, then marks 0x1, which every mask includes.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return markFieldDirty(fieldId);
            default:
                return false;
        }
    }


    /**
     * Property ids map to bits: 17 to 0x2 (country text), 68 to 0x4 (number text), 11 to 0x8
     * (enabled state) and 0 to 0x1 (everything). Other ids return false, so no rebind follows.
     */
    private boolean markFieldDirty(int fieldId) {
        switch (fieldId) {
            case 68:
                synchronized (this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            case 17:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            case 11:
                synchronized (this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            case 0:
                synchronized (this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Taking the flags and zeroing them under the lock means a change arriving mid-pass sets
        // new bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String countryCodeDisplayText = null;
        java.lang.String stringPhoneNumberViewModel = null;
        boolean validViewModel = false;
        android.text.TextWatcher watcherNullableViewModel = null;
        android.view.View.OnClickListener onBackClickViewModel = null;
        android.view.View.OnClickListener onNextClickViewModel = null;
        MobileNumberViewModel viewModel = this.viewModel;

        // 0x1f covers all five bits, and each inner mask is one property bit with 0x1 and 0x10.
        // After only property 11 fires, dirtyFlags is 0x8 and just 0x19 matches, so only the
        // button's enabled state is read and set.
        if ((dirtyFlags & 0x1fL) != 0) {


            if ((dirtyFlags & 0x13L) != 0) {

                // With no view model the defaults stay: null texts, watcher and listeners, and
                // valid false, which disables the submit button.
                if (viewModel != null) {
                    countryCodeDisplayText = viewModel.displayCountry;
                }
            }
            if ((dirtyFlags & 0x15L) != 0) {

                if (viewModel != null) {
                    stringPhoneNumberViewModel = viewModel.mobileNumber;
                }
            }
            if ((dirtyFlags & 0x19L) != 0) {

                if (viewModel != null) {
                    validViewModel = viewModel.valid;
                }
            }
            if ((dirtyFlags & 0x11L) != 0) {

                if (viewModel != null) {
                    watcherNullableViewModel = viewModel.textWatcher;
                    onBackClickViewModel = viewModel.onBackClick;
                    onNextClickViewModel = viewModel.onNextClick;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x19L) != 0) {

            this.submitButton.setEnabled(validViewModel);
        }
        if ((dirtyFlags & 0x11L) != 0) {

            // Both listeners and the watcher sit under mask 0x11 with no property bit. They are
            // replaced only when the view model changes or everything is invalidated, never by a
            // single property event.
            this.submitButton.setOnClickListener(onNextClickViewModel);
            this.mobileNumberInput.setOnClickListener(onBackClickViewModel);
            BindingAdapters.bindTextWatcher(this.clearableInput, watcherNullableViewModel);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            TextViewBindingAdapter.setText(this.mobileNumberInput, countryCodeDisplayText);
        }
        if ((dirtyFlags & 0x15L) != 0) {

            TextViewBindingAdapter.setText(this.clearableInput, stringPhoneNumberViewModel);
        }
    }

    static {
        // There are no included layouts and no views found only by id, so mapBindings finds views
        // only by binding tag.
        includes = null;
        views = null;
    }

    @SuppressWarnings("unchecked")
    public static ActivityEditMobileNumberBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag; the message shows the tag found.
        if (!"layout/activity_edit_mobile_number_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEditMobileNumberBinding(bindingComponent, view);
    }

}
