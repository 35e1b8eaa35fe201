/*
 * Binds a FeedFilterViewModel to a two-option radio group, a container whose clickability and
 * visibility it controls, and two texts with their own click listeners. Three more views are found
 * by resource id through sViewsWithIds and are exposed with no binding of their own. Eight bits of
 * dirtyFlags track changes: 0x1 for the view model itself, 0x2 to 0x40 for six single properties,
 * and 0x80 for a full refresh set by invalidateAll. setViewModel and onChangeViewModel only set
 * bits under the object lock and ask for a rebind. executeBindings takes and clears them and
 * applies only the bindings whose masks they hit.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedFilterViewModel;

import tech.storm.squares.R;

@SuppressWarnings("unchecked")
public final class ActivityFeedRecipientBinding extends ViewDataBinding {

    public final LinearLayout container;


    public final RadioButton firstOption;

    public final RadioGroup optionGroup;

    public final RadioButton secondOption;

    public final View divider;


    public final TextView captionText;


    public final TextView titleText;


    public final TextView subtitleText;


    public final TextView hintText;


    public final TextView labelText;





    private final LinearLayout root;

    // variables
    private FeedFilterViewModel viewModel;
    // runtime
    private long dirtyFlags = -1L;
    // values
    private static final SparseIntArray sViewsWithIds;
    private static final IncludedLayouts sIncludes;

    static {
        sIncludes = null;
        // mapBindings places views with these ids at array slots 7, 8 and 9, beyond the tagged
        // slots 0 to 6. They become captionText, titleText and hintText.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.textView, 7);
        sViewsWithIds.put(R.id.text_branches, 8);
        sViewsWithIds.put(R.id.text_groups, 9);

    }

    private ActivityFeedRecipientBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // The array has 10 slots: tagged views take 0 to 6 and the id-found views take 7 to 9. The
        // 1 passed up is the single observed object, the view model.
        final Object[] bindings = mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds);
        this.container = (LinearLayout) bindings[4];
        this.container.setTag(null);
        this.root = (LinearLayout) bindings[0];
        this.root.setTag(null);
        this.firstOption = (RadioButton) bindings[2];
        this.firstOption.setTag(null);
        this.optionGroup = (RadioGroup) bindings[1];
        this.optionGroup.setTag(null);
        this.secondOption = (RadioButton) bindings[3];
        this.secondOption.setTag(null);
        this.divider = (View) bindings[0];
        this.divider.setTag(null);
        // The id-found views get no setTag(null) call and are never written by executeBindings.
        this.captionText = (TextView) bindings[7];
        this.titleText = (TextView) bindings[8];
        this.subtitleText = (TextView) bindings[5];
        this.subtitleText.setTag(null);
        this.hintText = (TextView) bindings[9];
        this.labelText = (TextView) bindings[6];
        this.labelText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
                    // 0x80 is set by no property but is included in every mask in executeBindings,
                    // so the next pass rewrites every binding.
                    dirtyFlags = 0x80L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only id 118 is accepted; a false return tells the caller this layout lacks the variable.
     */
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            case 118 :
                setViewModel((com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedFilterViewModel) variable);
                break;
            default :
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setViewModel(FeedFilterViewModel viewModel) {
        // Listens to the new view model under local id 0 and marks 0x1, which every mask includes,
        // so all views refresh.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }


    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onChangeViewModel(fieldId);
        }
        return false;
    }


    /**
     * Property ids map to bits: 0 to 0x1, 6 to 0x2, 98 to 0x4, 55 to 0x8, 56 to 0x10, 8 to 0x20
     * and 20 to 0x40. Any other id returns false and triggers no rebind.
     */
    private boolean onChangeViewModel(int fieldId) {
        switch (fieldId) {
        case 0:
            {
                synchronized(this) {
                    dirtyFlags |= 0x1L;
                }
                return true;
            }
        case 6:
            {
                synchronized(this) {
                    dirtyFlags |= 0x2L;
                }
                return true;
            }
        case 98:
            {
                synchronized(this) {
                    dirtyFlags |= 0x4L;
                }
                return true;
            }
        case 55:
            {
                synchronized(this) {
                    dirtyFlags |= 0x8L;
                }
                return true;
            }
        case 56:
            {
                synchronized(this) {
                    dirtyFlags |= 0x10L;
                }
                return true;
            }
        case 8:
            {
                synchronized(this) {
                    dirtyFlags |= 0x20L;
                }
                return true;
            }
        case 20:
            {
                synchronized(this) {
                    dirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags under the lock keeps a change that lands during this pass
        // for the next one.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        // variables
        com.galmedor.squares.android.squaresmvp.ui.viewmodel.FeedFilterViewModel viewModel = this.viewModel;
        android.view.View.OnClickListener allClickListenerViewModel = null;
        android.view.View.OnClickListener branchClickListenerViewModel = null;
        android.widget.RadioGroup.OnCheckedChangeListener radioListenerViewModel = null;
        java.lang.String customTextViewModel = null;
        android.view.View.OnClickListener customClickListenerViewModel = null;
        boolean filtered = false;
        boolean selectedOnlyViewModel = false;
        android.view.View.OnClickListener selectedClickListenerViewModel = null;
        java.lang.String branch = null;
        int listVisibility = 0;
        boolean showAllViewModel = false;

        // 0xff is the union of all eight bits, and each inner mask is one property bit plus 0x1
        // and 0x80. For instance 0xa1 = 0x80 | 0x20 | 0x1, so property 8 alone re-reads only
        // branchText and resets only the subtitle text.
        if ((dirtyFlags & 0xffL) != 0) {

            if ((dirtyFlags & 0x89L) != 0) {
                // With a null view model the defaults are kept: null listeners and texts, false
                // flags, and visibility 0, which is View.VISIBLE.
                if (viewModel != null) {
                    filtered = viewModel.filtered;
                }
            }
            // The three listeners under 0x81 have no property bit, so they change only with a new
            // view model or a full refresh.
            if ((dirtyFlags & 0x81L) != 0) {
                if (viewModel != null) {
                    branchClickListenerViewModel = viewModel.branchClickListener;
                    radioListenerViewModel = viewModel.radioListener;
                    customClickListenerViewModel = viewModel.customClickListener;
                }
            }
            if ((dirtyFlags & 0xc1L) != 0) {
                if (viewModel != null) {
                    customTextViewModel = viewModel.customText;
                }
            }
            // The second option's listener and flag share bit 0x4 (property 98), so that property
            // re-sends both. The first option's pair likewise shares 0x2 (property 6).
            if ((dirtyFlags & 0x85L) != 0) {
                if (viewModel != null) {
                    selectedClickListenerViewModel = viewModel.selectedClickListener;
                    showAllViewModel = viewModel.showAll;
                }
            }
            if ((dirtyFlags & 0x83L) != 0) {
                if (viewModel != null) {
                    allClickListenerViewModel = viewModel.allClickListener;
                    selectedOnlyViewModel = viewModel.selectedOnly;
                }
            }
            if ((dirtyFlags & 0xa1L) != 0) {
                if (viewModel != null) {
                    branch = viewModel.branchText;
                }
            }
            if ((dirtyFlags & 0x91L) != 0) {
                if (viewModel != null) {
                    listVisibility = viewModel.listVisibility;
                }
            }
        }
        // batch finished
        if ((dirtyFlags & 0x89L) != 0) {

            // A false filtered value makes the container not clickable. Its visibility comes
            // separately, from listVisibility under 0x10.
            this.container.setClickable(filtered);
        }
        if ((dirtyFlags & 0x91L) != 0) {

            this.container.setVisibility(listVisibility);
        }
        if ((dirtyFlags & 0x83L) != 0) {

            // This adapter sets both the click listener and the clickable flag, so selectedOnly
            // decides whether the first option reacts to taps.
            ViewBindingAdapter.setOnClick(this.firstOption, allClickListenerViewModel, selectedOnlyViewModel);
        }
        if ((dirtyFlags & 0x81L) != 0) {

            // The radio listener goes through BindingAdapters.bindCheckedChangeListener, while the
            // two text listeners are set on the views directly.
            BindingAdapters.bindCheckedChangeListener(this.optionGroup, radioListenerViewModel);
            this.subtitleText.setOnClickListener(branchClickListenerViewModel);
            this.labelText.setOnClickListener(customClickListenerViewModel);
        }
        if ((dirtyFlags & 0x85L) != 0) {

            ViewBindingAdapter.setOnClick(this.secondOption, selectedClickListenerViewModel, showAllViewModel);
        }
        if ((dirtyFlags & 0xa1L) != 0) {

            TextViewBindingAdapter.setText(this.subtitleText, branch);
        }
        if ((dirtyFlags & 0xc1L) != 0) {

            TextViewBindingAdapter.setText(this.labelText, customTextViewModel);
        }
    }

        @SuppressWarnings("unchecked")
    public static ActivityFeedRecipientBinding bind(View view, DataBindingComponent bindingComponent) {
        // Throws unless the view carries this layout's tag; the message shows the tag found.
        if (!"layout/activity_feed_recipient_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFeedRecipientBinding(bindingComponent, view);
    }
}
