/*
 * Binds an ImageItemViewModel to the fullscreen image layout: the model's title becomes the
 * image's transition name, its image URL and request listener go to a Glide loading adapter, and
 * its pull-back callback goes to the PullBackLayout. setViewModel and change notifications from
 * the model only OR bits into dirtyFlags and request a rebind. executeBindings later takes and
 * clears those bits and pushes only the values whose bit group is set. After construction,
 * dirtyFlags is read and written only while holding the binding's own lock.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.graphics.drawable.Drawable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.galmedor.squares.android.squaresmvp.ui.utils.PullBackLayout;
import com.galmedor.squares.android.squaresmvp.ui.utils.TouchImageView;

public final class FragmentFullscreenImageBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;
    public final TouchImageView image;
    public final PullBackLayout pullBackLayout;
    private final RelativeLayout container;
    private com.galmedor.squares.android.squaresmvp.ui.viewmodel.ImageItemViewModel viewModel;
    /**
     * Pending-update bits: 0x1 means the model was replaced or all its properties changed, 0x2,
     * 0x4 and 0x8 are field ids 89, 115 and 52, and 0x10 is a full invalidation; the constructor's
     * invalidateAll replaces the -1 start with 0x10.
     */
    private long dirtyFlags = -1;

    private FragmentFullscreenImageBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // mapBindings returns the 3 tagged views by index: 0 is the root container, 1 the
        // pull-back layout and 2 the image; the setTag(null) calls then clear those binding tags.
        final Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.image = (TouchImageView) bindings[2];
        this.image.setTag(null);
        this.container = (RelativeLayout) bindings[0];
        this.container.setTag(null);
        this.pullBackLayout = (PullBackLayout) bindings[1];
        this.pullBackLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static FragmentFullscreenImageBinding bind(View view, DataBindingComponent bindingComponent) {
        // A root from another layout, or an untagged one, fails here with the tag in the message
        // rather than with a bad cast in the constructor.
        if (!"layout/fragment_fullscreen_image_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FragmentFullscreenImageBinding(bindingComponent, view);
    }

    public void setViewModel(com.galmedor.squares.android.squaresmvp.ui.viewmodel.ImageItemViewModel ViewModel) {
        updateRegistration(0, ViewModel);
        this.viewModel = ViewModel;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        // 118 is the binding id of the viewModel variable
        notifyPropertyChanged(118);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and zeroing under one lock means a change arriving while the views update
            // sets fresh bits and causes another pass, instead of being wiped unseen.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.galmedor.squares.android.squaresmvp.ui.viewmodel.ImageItemViewModel viewModel = this.viewModel;
        java.lang.String viewModelImageUrl = null;
        PullBackLayout.PullBackCallback viewModelCallback = null;
        java.lang.String viewModelTitle = null;
        com.bumptech.glide.request.RequestListener<Drawable> viewModelRequestListener = null;

        // With a null view model every local stays null, and those nulls are still passed to the
        // views below whenever their bit is set.
        if ((dirtyFlags & 0x1fL) != 0) {


            // Example: a change with field id 115 sets 0x4; of the three masks only 0x15 contains
            // it, so only the title is re-read and only the transition name is reset.
            if (((dirtyFlags & 0x15L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.title
                        viewModelTitle = viewModel.title;
                    }
            }
            if (((dirtyFlags & 0x13L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.callback
                        viewModelCallback = viewModel.pullBackListener;
                    }
            }
            // 0x19 = 0x1 | property 52 (0x8) | 0x10. The image URL and requestListener share this bit, so
            // they always refresh together.
            if (((dirtyFlags & 0x19L) != 0)) {

                    if (viewModel != null) {
                        // read viewModel.imageUrl
                        viewModelImageUrl = viewModel.imageUrl;
                        // read viewModel.requestListener
                        viewModelRequestListener = viewModel.requestListener;
                    }
            }
        }
        if ((dirtyFlags & 0x15L) != 0) {

            // setTransitionName exists only from API 21, so on older builds the title is read but
            // not applied.
            if (getBuildSdkInt() >= 21) {
                this.image.setTransitionName(viewModelTitle);
            }
        }
        if ((dirtyFlags & 0x19L) != 0) {

            com.galmedor.squares.android.squaresmvp.app.BindingAdapters.bindImageWithGlideListener(this.image, viewModelImageUrl, viewModelRequestListener);
        }
        if ((dirtyFlags & 0x13L) != 0) {

            com.galmedor.squares.android.squaresmvp.app.BindingAdapters.bindPullbackCallback(this.pullBackLayout, viewModelCallback);
        }
    }
    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigning instead of ORing is enough because 0x10 lies in all three masks, so
                // the next pass rebinds every view.
                dirtyFlags = 0x10L;
        }
        requestRebind();
    }
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }
    @Override
    public boolean setVariable(int variableId, Object variable) {
        switch(variableId) {
            case 118 :
                setViewModel((com.galmedor.squares.android.squaresmvp.ui.viewmodel.ImageItemViewModel) variable);
                return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewModel(fieldId);
        }
        return false;
    }
    // fieldId is the binding id of the changed view model property
    private boolean onChangeViewModel(int fieldId) {
        // Id 0 stands for every property changing and shares bit 0x1 with a model swap, which
        // every mask contains.
        if (fieldId == 0) {
            synchronized(this) {
                    dirtyFlags |= 0x1L;
            }
            return true;
        }
        else if (fieldId == 89) {
            synchronized(this) {
                    dirtyFlags |= 0x2L;
            }
            return true;
        }
        else if (fieldId == 115) {
            synchronized(this) {
                    dirtyFlags |= 0x4L;
            }
            return true;
        }
        else if (fieldId == 52) {
            synchronized(this) {
                    dirtyFlags |= 0x8L;
            }
            return true;
        }
        // Unrecognised field ids set no bit and return false, so they cause no rebind.
        return false;
    }
}
