/*
 * Connects the help screen's contact view model to a list of info items and a button. setViewModel
 * or a change of all properties on the view model sets dirty bit 1, and invalidateAll sets bit 2.
 * executeBindings reads the adapter and two listeners when either bit is set and applies them
 * through BindingAdapters and setOnClickListener. The scroll view and description text are exposed
 * as fields but get no binding.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;
import com.galmedor.squares.android.squaresmvp.ui.adapter.InfoAdapter;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.ContactFragment;

import tech.storm.squares.R;

public final class ActivityHelpBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // The scroll view and description text are found by id and stored at slots 3 and 4, after
        // the three tagged views.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scrollView, 3);
        sViewsWithIds.put(R.id.tv_description, 4);
    }

    public final Button backButton;
    public final View rootView;
    public final ListView helpList;
    public final ScrollView scrollView;
    public final TextView descriptionText;
    private final RelativeLayout rootLayout;
    private ContactFragment viewModel;
    /**
     * Overwritten with 2 by the invalidateAll call at the end of the constructor.
     */
    private long dirtyFlags = -1L;

    private ActivityHelpBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Five slots: root at 0, list at 1, button at 2, scroll view at 3, description at 4.
        Object[] bindings = mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds);
        this.backButton = (Button) bindings[2];
        this.backButton.setTag(null);
        this.rootView = (View) bindings[0];
        this.rootView.setTag(null);
        this.helpList = (ListView) bindings[1];
        this.helpList.setTag(null);
        // Slot 0 is used twice: as a plain View and as a RelativeLayout.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.scrollView = (ScrollView) bindings[3];
        this.descriptionText = (TextView) bindings[4];
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityHelpBinding bind(View view, DataBindingComponent bindingComponent) {
        // The check compares the root tag with this layout's name, so a root inflated from any
        // other layout is rejected with a RuntimeException.
        if (!"layout/activity_help_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityHelpBinding(bindingComponent, view);
    }

    private boolean onChangeViewModel(int sBuilt) {
        // Only id 0, the library's all-properties id, marks the binding dirty. Any other id
        // returns false.
        switch (sBuilt) {

            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            }

            default:
                return false;
        }
    }

    public final void setViewModel(ContactFragment viewModel) {
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        // 118 matches the viewModel case in setVariable, so setting the variable either way
        // notifies under the same id.
        notifyPropertyChanged(118);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        long dirtyFlags;
        // Flags are copied and reset under the lock, so a notification during binding queues a
        // fresh pass instead of being cleared unseen.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        ContactFragment.PhoneItemClickListener phoneItemClickListener = null;
        ContactFragment viewModel = this.viewModel;
        InfoAdapter adapter = null;
        android.view.View.OnClickListener emailClickListener = null;

        // 3 covers both the view model bit and the invalidate bit, and all three values are read
        // together.
        if ((dirtyFlags & 3L/* viewModel */) != 0 && viewModel != null) {
            adapter = viewModel.adapter;
            phoneItemClickListener = viewModel.phoneItemClickListener;
            emailClickListener = viewModel.emailClickListener;
        }
        if ((dirtyFlags & 3L/* viewModel */) != 0) {
            // The button at slot 2 is given the view model's emailClickListener. A null view model
            // clears it, and the adapter and item click listener are cleared too.
            this.backButton.setOnClickListener(emailClickListener);
            BindingAdapters.bindInfoAdapter(this.helpList, adapter);
            BindingAdapters.bindItemClickListener(this.helpList, phoneItemClickListener);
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
            dirtyFlags = 2;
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
                setViewModel((ContactFragment) variable);
                return true;
        }
        return false;
    }
}
