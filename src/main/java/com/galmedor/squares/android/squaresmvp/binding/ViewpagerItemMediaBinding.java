/*
 * Binds one media page of a pager. A PhotoViewModel supplies a photo with thumbnail, filename,
 * type and video flag, plus three click listeners and a visibility. The view model is observed on
 * slot 0, so a field-0 change it reports sets bit 0x1 through onFieldChange, as setViewModel does;
 * invalidateAll sets 0x2. executeBindings reads everything from the model when either bit is set
 * and writes the thumbnail, the play button and the action button together. Missing photo values
 * become empty strings before they reach BindingAdapters.bindMediaThumbnail.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.PhotoViewModel;

import kotlin.jvm.internal.Intrinsics;

public final class ViewpagerItemMediaBinding extends ViewDataBinding {
    
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
  
    // views
    public final ImageView thumbnail;
    private final ImageButton playButton;
    public final Button actionButton;
  
    private final RelativeLayout container;
    
    // variables
    private PhotoViewModel viewModel;
    
    // dirty flags
    private long pendingFlags = 0;
    
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    
    private ViewpagerItemMediaBinding(DataBindingComponent bindingComponent, View root) {
        // One observable slot, used by updateRegistration(0, ...) in setViewModel and matched by
        // the single case in onFieldChange.
        super(bindingComponent, root, 1);
        pendingFlags = -1;
        
        // Four views are mapped by binding index: root container at 0, thumbnail at 1, play button
        // at 2, action button at 3.
        final Object[] bindings = mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds);
        thumbnail = (ImageView) bindings[1];
        thumbnail.setTag(null);
        container = (RelativeLayout) bindings[0];
        container.setTag(null);
        playButton = (ImageButton) bindings[2];
        playButton.setTag(null);
        actionButton = (Button) bindings[3];
        actionButton.setTag(null);
        setRootTag(root);
        
        invalidateAll();
    }
    
    public static ViewpagerItemMediaBinding bind(View root, DataBindingComponent bindingComponent) {
        if ("layout/viewpager_item_media_0".equals(root.getTag())) {
            return new ViewpagerItemMediaBinding(bindingComponent, root);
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
            pendingFlags = 0x2L;
        }
        requestRebind();
    }
    
    protected boolean onFieldChange(final int bindingIndex, final Object sender, final int fieldId) {
        switch (bindingIndex) {
            case 0:
                return onViewModelChanged(fieldId);
        }
        return false;
    }
    
    /**
     * Id 67 is the only way to set the view model from outside, since setViewModel is private;
     * other ids return false.
     */
    public boolean setVariable(int variableId, Object object) {
        switch (variableId) {
            case 67:
                setViewModel((PhotoViewModel) object);
                return true;
        }
        return false;
    }
    
    // marks the view model dirty when any of its properties changes
    private boolean onViewModelChanged(final int fieldId) {
        // Only field id 0 counts; any other field id returns false and leaves the flags unchanged.
        switch (fieldId) {
            case 0: {
                synchronized (this) {
                    pendingFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    
    private void setViewModel(PhotoViewModel viewModel) {

        // Moves the observed object on slot 0 to the new model, so its change callbacks reach
        // onViewModelChanged.
        updateRegistration(0, viewModel);

        this.viewModel = viewModel;
        synchronized (this) {
            pendingFlags |= 0x1L;
        }
        notifyPropertyChanged(67);
        super.requestRebind();
    }
    
    protected void executeBindings() {
        int visibility = 0;
        String type = null;
        String filename = null;
        int actionButtonVisibility = 0;
        View.OnClickListener photoClickListener = null;
        String thumbnailUrl = null;
        View.OnClickListener videoClickListener = null;
        View.OnClickListener actionClickListener = null;
    
        long pendingFlags;
        synchronized (this) {
            pendingFlags = this.pendingFlags;
            this.pendingFlags = 0;
        }
        PhotoViewModel viewModel = this.viewModel;
    
        // One mask covers both bits, so every view is rewritten on any change; there is no update
        // of a single property.
        if ((pendingFlags & 0x3L) != 0) {
            // With a null view model all listeners stay null and both visibilities stay 0, which
            // equals View.VISIBLE. The three strings then reach bindMediaThumbnail as null rather
            // than empty.
            if(viewModel != null) {
                // read viewModel.videoClickListener
                videoClickListener = viewModel.videoClickListener;
                // read viewModel.photo.thumbnail, empty when missing
                thumbnailUrl = viewModel.photo != null ? viewModel.photo.getThumbnail() : null;
                // Covers both a null photo and a photo with no thumbnail, so bindMediaThumbnail
                // gets non-null text whenever a view model is present.
                if (thumbnailUrl == null) {
                    thumbnailUrl = "";
                }
                // read viewModel.actionClickListener
                actionClickListener = viewModel.actionClickListener;
                // read viewModel.photo.isVideo()
                Boolean isVideo1 = viewModel.photo != null ? viewModel.photo.isVideo() : null;
                // read viewModel.photo.isVideo() == true
                boolean isVideo = Intrinsics.areEqual(isVideo1, Boolean.valueOf(true));
                // isVideo1 is null when there is no photo, and areEqual(null, TRUE) is false, so a
                // missing photo hides the action button just as a non-video does. Example: a photo
                // with isVideo true gives VISIBLE, anything else gives GONE.
                actionButtonVisibility = isVideo ? View.VISIBLE : View.GONE;
                // read viewModel.photoClickListener
                photoClickListener = viewModel.photoClickListener;
                // read viewModel.photo.filename, empty when missing
                filename = viewModel.photo != null ? viewModel.photo.getFilename() : null;
                if (filename == null) {
                    filename = "";
                }
                // read viewModel.visibility
                visibility = viewModel.getVisibility();
                // read viewModel.photo.type, empty when missing
                type = viewModel.photo != null ? viewModel.photo.getType() : null;
                if (type == null) {
                    type = "";
                }
            }
        }

        
        // Listeners and visibilities are set even when null or 0, which replaces whatever a
        // previous model left on these views.
        if ((pendingFlags & 0x3L) != 0) {
            this.thumbnail.setOnClickListener(photoClickListener);
            BindingAdapters.bindMediaThumbnail(this.thumbnail, thumbnailUrl, filename, type);
            this.playButton.setVisibility(visibility);
            this.playButton.setOnClickListener(actionClickListener);
            this.actionButton.setVisibility(actionButtonVisibility);
            this.actionButton.setOnClickListener(videoClickListener);
        }
    }
    
}
