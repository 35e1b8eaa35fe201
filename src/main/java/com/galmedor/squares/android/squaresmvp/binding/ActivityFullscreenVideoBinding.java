/*
 * Connects the video player view model to a player view inside a pull-back container. A view model
 * notification with field id 0 sets dirty bit 1, id 79 sets bit 2, and invalidateAll sets bit 4.
 * executeBindings reads and clears the bits under the lock, then pushes values through
 * BindingAdapters. The controller visibility listener and the pull-back callback react to bits 1
 * and 4. The player reacts to any bit, so a change of id 79 only swaps the player.
 */
package com.galmedor.squares.android.squaresmvp.binding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.galmedor.squares.android.squaresmvp.app.BindingAdapters;
import com.galmedor.squares.android.squaresmvp.ui.utils.PullBackLayout;
import com.galmedor.squares.android.squaresmvp.ui.viewmodel.VideoPlayerScreen;

public final class ActivityFullscreenVideoBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds = null;

    public final SimpleExoPlayerView videoPlayer;
    public final PullBackLayout pullBackLayout;
    public final RelativeLayout rootLayout;
    private VideoPlayerScreen viewModel;
    private long dirtyFlags = -1L;

    private ActivityFullscreenVideoBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 1);
        // Three tagged views: root layout at 0, pull-back layout at 1, player view at 2.
        Object[] bindings = mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds);
        this.videoPlayer = (SimpleExoPlayerView) bindings[2];
        this.videoPlayer.setTag(null);
        this.pullBackLayout = (PullBackLayout) bindings[1];
        this.pullBackLayout.setTag(null);
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public static ActivityFullscreenVideoBinding bind(View view,
                                                      DataBindingComponent bindingComponent) {
        if (!"layout/activity_fullscreen_video_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityFullscreenVideoBinding(bindingComponent, view);
    }

    private boolean onChangeViewModel(int sBuilt) {
        // An unlisted field id sets no bit and returns false, so no rebind is requested for it.
        switch (sBuilt) {

            case 0: {
                synchronized (this) {
                    this.dirtyFlags |= 1;
                }
                return true;
            }

            case 79: {
                synchronized (this) {
                    this.dirtyFlags |= 2;
                }
                return true;
            }

            default:
                return false;
        }
    }

    public final void setViewModel(VideoPlayerScreen viewModel) {
        // Local slot 0 now observes the new view model, and the previous one is no longer
        // observed.
        updateRegistration(0, viewModel);
        this.viewModel = viewModel;
        synchronized (this) {
            this.dirtyFlags |= 1;
        }
        notifyPropertyChanged(118);
        super.requestRebind();
    }

    @Override
    protected final void executeBindings() {
        com.google.android.exoplayer2.ui.PlaybackControlView.VisibilityListener visibilityListener = null;
        long dirtyFlags;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        com.google.android.exoplayer2.SimpleExoPlayer player = null;
        VideoPlayerScreen viewModel = this.viewModel;
        PullBackLayout.PullBackCallback pullBackListener = null;

        // 7 is the union of all bits, so the view model is read only if some bit is pending.
        if ((dirtyFlags & 7L/* viewModel */) != 0) {

            // 5 excludes bit 2, so a change of id 79 alone leaves both listeners unread and
            // unchanged.
            if ((dirtyFlags & 5L/* viewModel */) != 0 && viewModel != null) {
                visibilityListener = viewModel.visibilityListener;
                pullBackListener = viewModel.pullBackListener;
            }
            // The player is read whenever the outer mask matched, since all three bits fall inside
            // 7.
            if (viewModel != null) {
                player = viewModel.player;
            }
        }
        if ((dirtyFlags & 5L/* viewModel */) != 0) {
            BindingAdapters.bindControllerVisibilityListener(this.videoPlayer, visibilityListener);
            BindingAdapters.bindPullbackCallback(this.pullBackLayout, pullBackListener);
        }
        // Example: flags equal to 2 fail the 5 test but pass the 7 test, so only bindPlayer runs.
        // A null view model passes a null player.
        if ((dirtyFlags & 7L/* viewModel */) != 0) {
            BindingAdapters.bindPlayer(this.videoPlayer, player);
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
            // 4 is inside both masks, so a full invalidation rebinds the listeners and the player.
            dirtyFlags = 4;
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
                setViewModel((VideoPlayerScreen) variable);
                return true;
        }
        return false;
    }
}
