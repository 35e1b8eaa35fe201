/*
 * Hands the adapter held by a FeedListViewModel to a RecyclerView. dirtyFlags has three bits: 0x1
 * for a new view model, 0x2 for property 2, and 0x4 for a full refresh. setViewModel,
 * markFieldDirty and invalidateAll set them under the object lock, and executeBindings takes and
 * clears them. Every mask here is 0x7, so any dirty bit re-reads feedAdapter and sets it on the
 * list.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import com.galmedor.squares.android.squaresmvp.ui.adapter.RecipientListAdapter;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedListViewModel;

@SuppressWarnings("unchecked")
public final class ActivityFeedRecipientsListBinding extends ViewDataBinding {

    private static final ViewDataBinding.IncludedLayouts includes = null;

    private static final SparseIntArray views = null;

    private final LinearLayout container;

    public final RecyclerView recyclerView;


    public final View spacer;

    // variables
    private FeedListViewModel viewModel;
    // runtime
    private long dirtyFlags = -1L;

    private ActivityFeedRecipientsListBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The array has two slots. The 1 passed up is the one observed object, the view model, at
        // local id 0.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, includes, views);
        this.recyclerView = (RecyclerView) bindings[1];
        this.recyclerView.setTag(null);
        this.container = (LinearLayout) bindings[0];
        this.container.setTag(null);
        this.spacer = (View) bindings[0];
        this.spacer.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 4 is 0x4, the full-refresh bit that no property sets.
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
     * Returns false for any id but 118, telling the caller this layout has no such variable.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch (variableId) {

            case 118:
                setViewModel((FeedListViewModel) variable);
                break;
            default:
                variableSet = false;
                break;

        }
        return variableSet;
    }

    public void setViewModel(FeedListViewModel viewModel) {
        // Switches change listening to the new view model under local id 0, the id that
        // onFieldChange matches.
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
     * Property 2 maps to 0x2 and property 0 to 0x1. Any other property id returns false, so no
     * rebind is asked for.
     */
    private boolean markFieldDirty(int fieldId) {
        switch (fieldId) {
            case 2:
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
        // The flags are snapshotted and reset under the lock, so changes during this pass set bits
        // for the next one.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        RecipientListAdapter feedAdapterRecyclerAdapterJavaLangObjectNullable = null;
        FeedListViewModel viewModel = this.viewModel;

        if ((dirtyFlags & 0x7L) != 0) {


            // The sole mask is 0x7, so this test passes whenever the outer one did.
            if ((dirtyFlags & 0x7L) != 0) {

                // A null view model leaves the adapter null, so the list is given no adapter.
                if (viewModel != null) {
                    feedAdapterRecyclerAdapterJavaLangObjectNullable = viewModel.feedAdapter;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x7L) != 0) {

            this.recyclerView.setAdapter(feedAdapterRecyclerAdapterJavaLangObjectNullable);
        }
    }

    @SuppressWarnings("unchecked")
    public static ActivityFeedRecipientsListBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag.
        if (!"layout/activity_feed_recipients_list_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFeedRecipientsListBinding(bindingComponent, view);
    }

}
