/*
 * Hands the DocumentListAdapter held by a FilePickerViewModel to a RecyclerView. Bits in
 * dirtyFlags mark what changed: 0x1 a new view model, 0x2 property 91, and 0x4 a full refresh.
 * setViewModel, markFieldDirty and invalidateAll set them under the object lock, and
 * executeBindings takes and clears them. The only mask is 0x7, so any of them re-reads adapter and
 * sets it on the list.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.galmedor.squares.android.squaresmvp.ui.adapter.DocumentListAdapter;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.FilePickerViewModel;

@SuppressWarnings("unchecked")
public final class ActivityFilePickerBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray views = null;

    public final RecyclerView recyclerView;

    public final LinearLayout container;
    // variables
    private FilePickerViewModel viewModel;
    // runtime
    private long dirtyFlags = -1L;

    private ActivityFilePickerBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // bindings[0] is the container and bindings[1] the list. The one observed object is the
        // view model, at local id 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, views);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        setRootTag(root);
        // Marks the full-refresh bit so the first pass sets the adapter, which is null if no view
        // model is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            this.dirtyFlags = 4L;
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
     * Only id 118 is taken; false tells the caller this layout has no such variable.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {

            case 118:
                setViewModel((FilePickerViewModel) variable);
                break;
            default:
                variableSet = false;
                break;

        }
        return variableSet;
    }

    public void setViewModel(FilePickerViewModel viewModel) {
        // Points change listening at the new view model under local id 0 before marking 0x1.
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
     * Property 91 maps to 0x2 and property 0 to 0x1; others return false and cause no rebind.
     */
    private boolean markFieldDirty(int fieldId) {
        switch (fieldId) {
            case 91:
                synchronized (this) {
                    dirtyFlags |= 0x2L;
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
        // The flags are copied and zeroed under the lock, so a change during this pass is kept for
        // the next.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        DocumentListAdapter adapterDocumentListAdapterNullable = null;
        FilePickerViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {


            // This uses the same 0x7 mask as the outer test, so it always passes here.
            if ((dirtyFlags & 0x7L) != 0) {

                if (viewModel != null) {
                    adapterDocumentListAdapterNullable = viewModel.adapter;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            this.recyclerView.setAdapter(adapterDocumentListAdapterNullable);
        }
    }

    @SuppressWarnings("unchecked")
    public static ActivityFilePickerBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view has this layout's tag.
        if (!"layout/activity_file_picker_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFilePickerBinding(bindingComponent, view);
    }

}
