/*
 * Connects the views of the feed-entry form layout to a MediaInputBase view model and a
 * MediaListViewModel presenter, and keeps them in step through a 64-bit dirty mask. Setting either
 * variable, or a change reported by an observed object, ORs bits into mDirtyFlags and requests a
 * rebind. executeBindings then takes and clears the mask, reads only the values whose bits are
 * set, and pushes them to the matching views. It finishes by running the two included bindings,
 * the media slider and the media document. Every change to the mask after construction happens
 * inside synchronized(this).
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.text.TextWatcher;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;
import com.galmedor.squares.android.squaresmvp.ui.adapter.MediaPagerAdapter;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.MediaInputBase;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.MediaListViewModel;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.PhotoViewModel;

import tech.storm.squares.R;

public final class FragmentCreateFeedEntryBinding extends ViewDataBinding  {

    /**
     * Describes the 13 binding slots; the view in slot 2 hosts two included layouts, and their
     * child bindings land in slots 10 and 11.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        sIncludes.setIncludes(2,
            new String[] {"viewpager_media_slider", "layout_media_document"},
            new int[] {10, 11},
            new int[] {R.layout.viewpager_media_slider, R.layout.layout_media_document});
        // Views that carry an id but no binding expression; the view with id text_visible is found
        // by id and stored in slot 12.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.text_visible, 12);
    }
    /**
     * View references resolved from the slot array in the constructor; they are final, so they
     * stay fixed for the life of the binding.
     */
    public final Button submitButton;
    public final EditText messageInput;
    public final EditText titleInput;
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
    public final TextView titleText;
    public final LinearLayout attachButton;
    public final LinearLayout postContainer;
    public final TextView counterText;
    public final TextView statusText;
    public final ViewpagerMediaSliderBinding mediaSlider;
    // variables
    private MediaInputBase mViewModel;
    /**
     * Presenter variable (id 118), observed in registration slot 4; listeners, labels and a
     * visibility are read from it.
     */
    private MediaListViewModel mPresenter;

    private FragmentCreateFeedEntryBinding(DataBindingComponent bindingComponent, View root) {
        // The 5 is the number of observable registration slots, matching the local field ids 0 to
        // 4 that onFieldChange handles.
        super(bindingComponent, root, 5);
        // Walks the inflated tree once and returns views and child bindings indexed by slot; every
        // cast below depends on the slot order matching the layout.
        final Object[] bindings = mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds);
        this.submitButton = (Button) bindings[9];
        // Clears the tag that mapBindings used to find this view.
        this.submitButton.setTag(null);
        this.messageInput = (EditText) bindings[6];
        this.messageInput.setTag(null);
        this.titleInput = (EditText) bindings[5];
        this.titleInput.setTag(null);
        this.mediaDocument = (LayoutMediaDocumentBinding) bindings[11];
        // Makes this binding the child's container, so the child's rebind requests go through this
        // binding.
        setContainedBinding(this.mediaDocument);
        this.mboundView0 = (LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView2 = (RelativeLayout) bindings[2];
        this.mboundView2.setTag(null);
        this.scrollView = (ScrollView) bindings[1];
        this.scrollView.setTag(null);
        this.titleText = (TextView) bindings[4];
        this.titleText.setTag(null);
        this.attachButton = (LinearLayout) bindings[3];
        this.attachButton.setTag(null);
        this.postContainer = (LinearLayout) bindings[7];
        this.postContainer.setTag(null);
        this.counterText = (TextView) bindings[8];
        this.counterText.setTag(null);
        // statusText has no binding expression, so it has no binding tag to clear.
        this.statusText = (TextView) bindings[12];
        this.mediaSlider = (ViewpagerMediaSliderBinding) bindings[10];
        setContainedBinding(this.mediaSlider);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        // Forces the first pass to set every view, applying null text and visibility 0 when no
        // variables have been set yet.
        invalidateAll();
    }

    // Binds to a root view inflated from fragment_create_feed_entry; rejects any other layout.
    public static FragmentCreateFeedEntryBinding bind(View view, DataBindingComponent bindingComponent) {
        // A null tag also fails this equals check, so the method throws instead of casting views
        // from the wrong layout.
        if (!"layout/fragment_create_feed_entry_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentCreateFeedEntryBinding(bindingComponent, view);
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs: bit 0x10000 appears in every mask tested in
                // executeBindings, so this one bit makes the next pass read every value and set
                // every view.
                mDirtyFlags = 0x10000L;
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
            // false, telling the caller this layout has no such variable.
            case 48 : {
                MediaInputBase viewModel = (MediaInputBase) variable;
                // Moves the slot-3 listener from the old view model to the new one, so only the
                // current object's property changes reach onChangeObservable3.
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
                setPresenter((MediaListViewModel) variable);
                break;
            default:
                variableSet = false;
                break;
        }
        return variableSet;
    }

    public void setPresenter(MediaListViewModel Presenter) {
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
        // the view model and slot 4 the presenter; returning true tells the base class to schedule
        // a rebind.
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
        // Field id 0 means the whole object changed; it sets bit 0x1, which re-reads the
        // attachment and rebinds the media document.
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
        // Each view-model property gets its own bit; for example id 19 sets 0x100, which
        // executeBindings tests with 0x10108 to refresh titleInput's text. Id 67 shares bit 0x1
        // with slot 0 because both require the attachment to be read again.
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
        // Presenter property bits: 40 sets 0x1000 (title text), 41 sets 0x800 (attach click), 43
        // sets 0x2000 (post click), 44 sets 0x4000 (post visibility) and 116 sets 0x8000 (counter
        // text).
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x10L;
                }
                return true;
            }
            case 40: {
                synchronized(this) {
                        mDirtyFlags |= 0x1000L;
                }
                return true;
            }
            case 41: {
                synchronized(this) {
                        mDirtyFlags |= 0x800L;
                }
                return true;
            }
            case 43: {
                synchronized(this) {
                        mDirtyFlags |= 0x2000L;
                }
                return true;
            }
            case 44: {
                synchronized(this) {
                        mDirtyFlags |= 0x4000L;
                }
                return true;
            }
            case 116: {
                synchronized(this) {
                        mDirtyFlags |= 0x8000L;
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
        // Locals start at null or 0, so a null view model or presenter yields null text, null
        // listeners and visibility 0 (View.VISIBLE).
        PhotoViewModel viewModelAttachment = null;
        View.OnClickListener presenterAttachClickListener = null;
        String viewModelTitle = null;
        String presenterCounter = null;
        View.OnTouchListener presenterScrollEventListener = null;
        TextWatcher presenterTitleWatcher = null;
        View.OnClickListener presenterSubmitClickListener = null;
        MediaInputBase viewModel = mViewModel;
        String viewModelText = null;
        int viewModelAttachmentsVisibility = 0;
        MediaPagerAdapter viewModelAdapter = null;
        String presenterTitle = null;
        int viewModelListVisibility = 0;
        int viewModelAttachmentPosition = 0;
        int presenterPostVisibility = 0;
        TextWatcher presenterTextWatcher = null;
        MediaListViewModel presenter = mPresenter;

        // 0x107e9 is the union of all view-model masks: 0x10000, 0x400, 0x200, 0x100, 0x80, 0x40,
        // 0x20, 0x8 and 0x1; when none is set, all view-model work is skipped.
        if ((dirtyFlags & 0x107e9L) != 0) {
            if ((dirtyFlags & 0x10009L) != 0) {
                if (viewModel != null) {
                    viewModelAttachment = viewModel.itemViewModel;
                }
                // Re-registering slot 0 on each read moves the listener to the current item, or
                // drops it when the item is null.
                updateRegistration(0, viewModelAttachment);
            } else {
                viewModelAttachment = null;
            }
            // A value is read only when its own bit, 0x8 or 0x10000 is set; for example, after
            // property 19 fires the mask is 0x100, so only the title is read.
            if ((dirtyFlags & 0x10108L) != 0 && viewModel != null) {
                viewModelTitle = viewModel.title;
            }
            if ((dirtyFlags & 0x10208L) != 0 && viewModel != null) {
                viewModelText = viewModel.content;
            }
            if ((dirtyFlags & 0x10088L) != 0 && viewModel != null) {
                viewModelAttachmentsVisibility = viewModel.secondaryVisibility;
            }
            if ((dirtyFlags & 0x10028L) != 0 && viewModel != null) {
                viewModelAdapter = viewModel.mediaAdapter;
            }
            if ((dirtyFlags & 0x10048L) != 0 && viewModel != null) {
                viewModelListVisibility = viewModel.listVisibility;
            }
            if ((dirtyFlags & 0x10408L) != 0 && viewModel != null) {
                // mediaPlaceholderVisibility is what the document binding receives as its
                // position.
                viewModelAttachmentPosition = viewModel.mediaPlaceholderVisibility;
            }
        } else {
            viewModelAttachment = null;
        }
        // Declared without a default, so each branch below must assign it.
        View.OnClickListener presenterPostClickListener;
        // 0x1f810 joins the presenter bit 0x10, the full-refresh bit and the five presenter
        // property bits.
        if ((dirtyFlags & 0x1f810L) != 0) {
            if ((dirtyFlags & 0x10810L) != 0 && presenter != null) {
                presenterAttachClickListener = presenter.getOnFilterClick();
            }
            if ((dirtyFlags & 0x18010L) != 0 && presenter != null) {
                presenterCounter = presenter.getAllLabel();
            }
            // The four listeners have no property id of their own, so they are re-read only when
            // the presenter object changes or on a full refresh.
            if ((dirtyFlags & 0x10010L) != 0 && presenter != null) {
                presenterScrollEventListener = presenter.touchListener;
                presenterTitleWatcher = presenter.titleWatcher;
                presenterSubmitClickListener = presenter.clickListener;
                presenterTextWatcher = presenter.contentWatcher;
            }
            if ((dirtyFlags & 0x11010L) != 0 && presenter != null) {
                presenterTitle = presenter.getFilterLabel();
            }
            if ((dirtyFlags & 0x14010L) != 0 && presenter != null) {
                presenterPostVisibility = presenter.getVisibility();
            }
            if ((dirtyFlags & 0x12010L) != 0 && presenter != null) {
                presenterPostClickListener = presenter.getOnCloseClick();
            } else {
                presenterPostClickListener = null;
            }
        } else {
            presenterPostClickListener = null;
            presenterTextWatcher = null;
            presenterPostVisibility = 0;
            presenterTitle = null;
            presenterSubmitClickListener = null;
            presenterTitleWatcher = null;
            presenterScrollEventListener = null;
            presenterCounter = null;
            presenterAttachClickListener = null;
        }
        if ((dirtyFlags & 0x10010L) != 0) {
            // Each setter runs only under its own mask, so views whose inputs did not change are
            // left untouched.
            this.submitButton.setOnClickListener(presenterSubmitClickListener);
            BindingAdapters.bindTextWatcher(this.messageInput, presenterTextWatcher);
            BindingAdapters.bindTextWatcher(this.titleInput, presenterTitleWatcher);
            BindingAdapters.bindTouchListener(this.scrollView, presenterScrollEventListener);
        }
        if ((dirtyFlags & 0x10208L) != 0) {
            // The library adapter skips the call when the text is unchanged, so a rebind does not
            // reset an edit field the user is typing in.
            TextViewBindingAdapter.setText(this.messageInput, viewModelText);
        }
        if ((dirtyFlags & 0x10108L) != 0) {
            TextViewBindingAdapter.setText(this.titleInput, viewModelTitle);
        }
        if ((dirtyFlags & 0x10408L) != 0) {
            // Inputs of the included bindings are set before executeBindingsOn runs them at the
            // end of this method.
            this.mediaDocument.setPosition(viewModelAttachmentPosition);
        }
        if ((dirtyFlags & 0x10009L) != 0) {
            this.mediaDocument.setDocument(viewModelAttachment);
        }
        if ((dirtyFlags & 0x11010L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, presenterTitle);
        }
        if ((dirtyFlags & 0x10810L) != 0) {
            this.attachButton.setOnClickListener(presenterAttachClickListener);
        }
        if ((dirtyFlags & 0x12010L) != 0) {
            this.postContainer.setOnClickListener(presenterPostClickListener);
        }
        if ((dirtyFlags & 0x14010L) != 0) {
            this.postContainer.setVisibility(presenterPostVisibility);
        }
        if ((dirtyFlags & 0x18010L) != 0) {
            TextViewBindingAdapter.setText(this.counterText, presenterCounter);
        }
        if ((dirtyFlags & 0x10028L) != 0) {
            this.mediaSlider.setPagerAdapter(viewModelAdapter);
        }
        if ((dirtyFlags & 0x10048L) != 0) {
            this.mediaSlider.setContainerVisibility(viewModelListVisibility);
        }
        if ((dirtyFlags & 0x10088L) != 0) {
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
