/*
 * Connects the views of the square-post form layout to a MediaInputBase view model and an
 * AgreementDeadlineViewModel presenter, driving updates through a 64-bit dirty mask. Setting a
 * variable, or a property change on an observed object, ORs a bit into mDirtyFlags and requests a
 * rebind. executeBindings takes and clears that mask, reads only the flagged values, and applies
 * them to the edit fields, agreement switch, deadline action text and the two included bindings.
 * The media part matches the feed-entry form, while the presenter side adds an agreement switch
 * and a deadline label whose text, click and visibility each have their own bit. Every change to
 * the mask after construction happens inside synchronized(this).
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.CompoundButtonBindingAdapter;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;
import com.galmedor.squares.android.squaresmvp.ui.adapter.MediaPagerAdapter;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.AgreementDeadlineViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.MediaInputBase;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.PhotoViewModel;

import tech.storm.squares.R;

public final class FragmentCreateSquarePostBinding extends ViewDataBinding  {

    /**
     * Describes the 12 binding slots; the view in slot 2 hosts two included layouts, and their
     * child bindings land in slots 9 and 10.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(12);
        sIncludes.setIncludes(2,
            new String[] {"viewpager_media_slider", "layout_media_document"},
            new int[] {9, 10},
            new int[] {R.layout.viewpager_media_slider, R.layout.layout_media_document});
        // Views that carry an id but no binding expression; square_post_agreement_container is
        // found by id and stored in slot 11.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.square_post_agreement_container, 11);
    }
    public final Button submitButton;
    /**
     * The switch gets both its checked state and its click listener from the presenter.
     */
    public final Switch agreementSwitch;
    public final EditText titleInput;
    public final EditText messageInput;
    /**
     * Child binding for the included document layout; executeBindings feeds it a position and a
     * document and then runs its bindings.
     */
    public final LayoutMediaDocumentBinding mediaDocument;
    /**
     * The root (slot 0) and the include host (slot 2) have no expressions of their own; they are
     * kept so their binding tags can be cleared.
     */
    private final LinearLayout mboundView0;
    private final RelativeLayout mboundView2;
    public final ScrollView scrollView;
    public final RelativeLayout agreementContainer;
    public final TextView titleText;
    public final TextView actionText;
    public final ViewpagerMediaSliderBinding mediaSlider;
    // variables
    private MediaInputBase mViewModel;
    /**
     * Presenter variable (id 118), observed in registration slot 4; the agreement, deadline,
     * message and listener values come from it.
     */
    private AgreementDeadlineViewModel mPresenter;

    private FragmentCreateSquarePostBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of observable registration slots, matching local field ids 0 to 4 in
        // onFieldChange.
        super(bindingComponent, root, 5);
        // Walks the inflated tree once and returns views and child bindings indexed by slot; each
        // cast below depends on that order matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds);
        this.submitButton = (Button) bindings[8];
        // Clears the tag that mapBindings used to find this view.
        this.submitButton.setTag(null);
        this.agreementSwitch = (Switch) bindings[7];
        this.agreementSwitch.setTag(null);
        this.titleInput = (EditText) bindings[4];
        this.titleInput.setTag(null);
        this.messageInput = (EditText) bindings[3];
        this.messageInput.setTag(null);
        this.mediaDocument = (LayoutMediaDocumentBinding) bindings[10];
        // Makes this binding the child's container, so the child's rebind requests go through this
        // binding.
        setContainedBinding(this.mediaDocument);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.scrollView = (ScrollView) bindings[1];
        this.scrollView.setTag(null);
        // The agreement container has no binding expression, so it has no binding tag to clear.
        this.agreementContainer = (RelativeLayout) bindings[11];
        this.titleText = (TextView) bindings[5];
        this.titleText.setTag(null);
        this.actionText = (TextView) bindings[6];
        this.actionText.setTag(null);
        this.mediaSlider = (ViewpagerMediaSliderBinding) bindings[9];
        setContainedBinding(this.mediaSlider);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Forces the first pass to set every view, applying null text, unchecked and visibility 0
        // when no variables have been set yet.
        invalidateAll();
    }

    // Binds to a root view inflated from fragment_create_square_post; rejects any other layout.
    public static FragmentCreateSquarePostBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag also fails this equals check, so the method throws instead of casting views
        // from the wrong layout.
        if (!"layout/fragment_create_square_post_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCreateSquarePostBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Here the full-refresh bit is 0x20000, because this presenter uses one more
                // property bit (0x10000) than the feed-entry form does; every mask in
                // executeBindings includes 0x20000.
                mDirtyFlags = 0x20000L;
        }
        // Included bindings keep their own dirty flags, so they are invalidated separately.
        mediaSlider.invalidateAll();
        mediaDocument.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work if this binding or either included binding still has changes to
        // apply.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (mediaSlider.hasPendingBindings()) {
            return true;
        }
        if (mediaDocument.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
        switch(variableId) {
            // 48 is the view model's variable id and 118 the presenter's; any other id returns
            // false.
            case 48 : {
                MediaInputBase viewModel = (MediaInputBase) variable;
                // Moves the slot-3 listener to the new view model, so only the current object's
                // property changes reach onChangeObservable3.
                updateRegistration(3, viewModel);
                this.mViewModel = viewModel;
                synchronized(this) {
                    // 0x8 is part of every view-model mask, so replacing the object, even with
                    // null, refreshes all of its values.
                    mDirtyFlags |= 0x8L;
                }
                notifyPropertyChanged(48);
                super.requestRebind();
                break;
            }
            case 118 :
                setPresenter((AgreementDeadlineViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setPresenter(AgreementDeadlineViewModel Presenter) {
        // Moves the slot-4 listener to the new presenter, so its property changes reach
        // onChangeObservable4.
        updateRegistration(4, Presenter);
        this.mPresenter = Presenter;
        synchronized(this) {
            // 0x10 is part of every presenter mask, so a new presenter refreshes every
            // presenter-driven view.
            mDirtyFlags |= 0x10L;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Routes a change notification by registration slot: slot 0 is the attachment item, slot 3
        // the view model and slot 4 the presenter; true means a rebind is needed.
        switch (localFieldId) {
            case 0 :
                return onChangeObservable0(object, fieldId);
            case 1 :
                return onChangeObservable1(object, fieldId);
            case 2 :
                return onChangeObservable2(object, fieldId);
            case 3 :
                return onChangeObservable3(object, fieldId);
            case 4 :
                return onChangeObservable4(object, fieldId);
        }
        return false;
    }
    private boolean onChangeObservable0(Object object, int fieldId) {
        // Field id 0 means the whole attachment item changed; it sets bit 0x1, which rebinds the
        // media document.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeObservable1(Object object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeObservable2(Object object, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }
    // field ids are the generated property ids of the view model
    private boolean onChangeObservable3(Object object, int fieldId) {
        // Same bit layout as the view model in the feed-entry form; for example id 18 sets 0x200,
        // tested with 0x20208 to refresh the content text.
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x8L;
                }
                return true;
            }
            case 18: {
                synchronized(this) {
                        mDirtyFlags |= 0x200L;
                }
                return true;
            }
            case 19: {
                synchronized(this) {
                        mDirtyFlags |= 0x100L;
                }
                return true;
            }
            case 54: {
                synchronized(this) {
                        mDirtyFlags |= 0x400L;
                }
                return true;
            }
            case 67: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
            case 78: {
                synchronized(this) {
                        mDirtyFlags |= 0x20L;
                }
                return true;
            }
            case 101: {
                synchronized(this) {
                        mDirtyFlags |= 0x80L;
                }
                return true;
            }
            case 102: {
                synchronized(this) {
                        mDirtyFlags |= 0x40L;
                }
                return true;
            }
        }
        return false;
    }
    private boolean onChangeObservable4(Object object, int fieldId) {
        // Presenter property bits: 21 sets 0x1000 (deadline click), 23 sets 0x8000 (agreement
        // checked), 24 sets 0x800 (message), 25 sets 0x2000 (deadline text), 26 sets 0x4000
        // (deadline visibility) and 34 sets 0x10000 (agreement click).
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 21: {
                synchronized(this) {
                        mDirtyFlags |= 0x1000L;
                }
                return true;
            }
            case 23: {
                synchronized(this) {
                        mDirtyFlags |= 0x8000L;
                }
                return true;
            }
            case 24: {
                synchronized(this) {
                        mDirtyFlags |= 0x800L;
                }
                return true;
            }
            case 25: {
                synchronized(this) {
                        mDirtyFlags |= 0x2000L;
                }
                return true;
            }
            case 26: {
                synchronized(this) {
                        mDirtyFlags |= 0x4000L;
                }
                return true;
            }
            case 34: {
                synchronized(this) {
                        mDirtyFlags |= 0x10000L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Takes a snapshot and clears it under the lock, so a change arriving during this pass
        // sets fresh bits for a later pass instead of being wiped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Locals start at null, false or 0, so a null view model or presenter gives null text, an
        // unchecked switch and visibility 0 (View.VISIBLE).
        PhotoViewModel viewModelAttachment = null;
        String viewModelTitle = null;
        View.OnTouchListener presenterScrollEventListener = null;
        TextWatcher presenterTitleWatcher = null;
        String presenterActionLabel = null;
        View.OnClickListener presenterSubmitClickListener = null;
        MediaInputBase viewModel = mViewModel;
        View.OnClickListener presenterActionClickListener = null;
        String viewModelText = null;
        View.OnClickListener presenterAgreementClickListener = null;
        boolean presenterAgreementChecked = false;
        int viewModelAttachmentsVisibility = 0;
        int presenterActionVisibility = 0;
        MediaPagerAdapter viewModelAdapter = null;
        int viewModelListVisibility = 0;
        int viewModelAttachmentPosition = 0;
        AgreementDeadlineViewModel presenter = mPresenter;

        // 0x207e9 is the union of all view-model masks with this file's full-refresh bit 0x20000;
        // when none is set, the view-model reads are skipped.
        if ((dirtyFlags & 0x207e9L) != 0) {
            if ((dirtyFlags & 0x20009L) != 0) {
                if (viewModel != null) {
                    viewModelAttachment = viewModel.itemViewModel;
                }
                // Re-registering slot 0 on each read moves the listener to the current item, or
                // drops it when the item is null.
                updateRegistration(0, viewModelAttachment);
            } else {
                viewModelAttachment = null;
            }
            // A value is read only when its own bit, 0x8 or 0x20000 is set; for example, after
            // property 102 fires the mask is 0x40, so only listVisibility is read.
            if ((dirtyFlags & 0x20108L) != 0 && viewModel != null) {
                viewModelTitle = viewModel.title;
            }
            if ((dirtyFlags & 0x20208L) != 0 && viewModel != null) {
                viewModelText = viewModel.content;
            }
            if ((dirtyFlags & 0x20088L) != 0 && viewModel != null) {
                viewModelAttachmentsVisibility = viewModel.secondaryVisibility;
            }
            if ((dirtyFlags & 0x20028L) != 0 && viewModel != null) {
                viewModelAdapter = viewModel.mediaAdapter;
            }
            if ((dirtyFlags & 0x20048L) != 0 && viewModel != null) {
                viewModelListVisibility = viewModel.listVisibility;
            }
            if ((dirtyFlags & 0x20408L) != 0 && viewModel != null) {
                viewModelAttachmentPosition = viewModel.mediaPlaceholderVisibility;
            }
        } else {
            viewModelAttachment = null;
        }
        // Both are declared without a default, so every branch below must assign them.
        TextWatcher presenterTextWatcher;
        String presenterTitle;
        // 0x3f810 joins the presenter bit 0x10, the full-refresh bit 0x20000 and the six presenter
        // property bits from 0x800 to 0x10000.
        if ((dirtyFlags & 0x3f810L) != 0) {
            // The four listeners have no property id of their own, so they are re-read only when
            // the presenter object changes or on a full refresh.
            if ((dirtyFlags & 0x20010L) != 0 && presenter != null) {
                presenterScrollEventListener = presenter.touchListener;
                presenterTitleWatcher = presenter.titleWatcher;
                presenterSubmitClickListener = presenter.clickListener;
                presenterTextWatcher = presenter.contentWatcher;
            } else {
                presenterTextWatcher = null;
            }
            if ((dirtyFlags & 0x22010L) != 0 && presenter != null) {
                presenterActionLabel = presenter.deadlineText;
            }
            if ((dirtyFlags & 0x21010L) != 0 && presenter != null) {
                presenterActionClickListener = presenter.onDeadlineClick;
            }
            if ((dirtyFlags & 0x30010L) != 0 && presenter != null) {
                presenterAgreementClickListener = presenter.onAgreementChecked;
            }
            if ((dirtyFlags & 0x28010L) != 0 && presenter != null) {
                // agreementRequired supplies the switch's checked state; a null presenter leaves
                // it false.
                presenterAgreementChecked = presenter.agreementRequired;
            }
            if ((dirtyFlags & 0x24010L) != 0 && presenter != null) {
                presenterActionVisibility = presenter.deadlineVisibility;
            }
            if ((dirtyFlags & 0x20810L) != 0 && presenter != null) {
                // The presenter's message is what titleText shows.
                presenterTitle = presenter.message;
            } else {
                presenterTitle = null;
            }
        } else {
            presenterTextWatcher = null;
            presenterTitle = null;
            presenterActionVisibility = 0;
            presenterAgreementChecked = false;
            presenterAgreementClickListener = null;
            presenterActionClickListener = null;
            presenterSubmitClickListener = null;
            presenterActionLabel = null;
            presenterTitleWatcher = null;
            presenterScrollEventListener = null;
        }
        if ((dirtyFlags & 0x20010L) != 0) {
            // titleInput receives the presenter's contentWatcher here and the view model's content
            // below; messageInput receives titleWatcher and title.
            this.submitButton.setOnClickListener(presenterSubmitClickListener);
            BindingAdapters.bindTextWatcher(this.titleInput, presenterTextWatcher);
            BindingAdapters.bindTextWatcher(this.messageInput, presenterTitleWatcher);
            BindingAdapters.bindTouchListener(this.scrollView, presenterScrollEventListener);
        }
        if ((dirtyFlags & 0x28010L) != 0) {
            // The library adapter skips the call when the state is already equal, so rebinding
            // does not re-fire the switch's change listener for an unchanged value.
            CompoundButtonBindingAdapter.setChecked(this.agreementSwitch, presenterAgreementChecked);
        }
        if ((dirtyFlags & 0x30010L) != 0) {
            // Uses a click listener rather than a checked-change listener, so it fires on user
            // taps and not when setChecked runs above.
            this.agreementSwitch.setOnClickListener(presenterAgreementClickListener);
        }
        if ((dirtyFlags & 0x20208L) != 0) {
            // The library adapter skips the call when the text is unchanged, so a rebind does not
            // reset a field the user is typing in.
            TextViewBindingAdapter.setText(this.titleInput, viewModelText);
        }
        if ((dirtyFlags & 0x20108L) != 0) {
            TextViewBindingAdapter.setText(this.messageInput, viewModelTitle);
        }
        if ((dirtyFlags & 0x20408L) != 0) {
            this.mediaDocument.setPosition(viewModelAttachmentPosition);
        }
        if ((dirtyFlags & 0x20009L) != 0) {
            this.mediaDocument.setDocument(viewModelAttachment);
        }
        if ((dirtyFlags & 0x20810L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, presenterTitle);
        }
        if ((dirtyFlags & 0x21010L) != 0) {
            // The action text carries three separately flagged values: click listener (0x1000),
            // label (0x2000) and visibility (0x4000).
            this.actionText.setOnClickListener(presenterActionClickListener);
        }
        if ((dirtyFlags & 0x22010L) != 0) {
            TextViewBindingAdapter.setText(this.actionText, presenterActionLabel);
        }
        if ((dirtyFlags & 0x24010L) != 0) {
            this.actionText.setVisibility(presenterActionVisibility);
        }
        // Inputs of the included bindings are set before executeBindingsOn runs them at the end of
        // this method.
        if ((dirtyFlags & 0x20028L) != 0) {
            this.mediaSlider.setPagerAdapter(viewModelAdapter);
        }
        if ((dirtyFlags & 0x20048L) != 0) {
            this.mediaSlider.setContainerVisibility(viewModelListVisibility);
        }
        if ((dirtyFlags & 0x20088L) != 0) {
            this.mediaSlider.setTabVisibility(viewModelAttachmentsVisibility);
        }
        // Runs the child bindings after their inputs were set above, so they apply this pass's
        // values.
        executeBindingsOn(mediaSlider);
        executeBindingsOn(mediaDocument);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
