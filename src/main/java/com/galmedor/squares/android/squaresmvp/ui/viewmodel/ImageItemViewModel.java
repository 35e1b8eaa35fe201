/*
 * Bindable view model for one image item: it exposes the image URL, title and pull-back callback
 * for data binding, plus a Glide listener that reports the end of each load. Success and failure
 * both call the same ImageLoadListener, and the lifecycle overrides do nothing.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.databinding.Bindable;
import android.graphics.drawable.Drawable;

import com.galmedor.squares.android.squaresmvp.ui.utils.PullBackLayout;

import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class ImageItemViewModel extends BaseViewModel {
    @FunctionalInterface
    public interface ImageLoadListener {
        void onImageFinished();
    }

    // Built in the instance initializer. It reads listener only when a callback fires, so a
    // listener set after construction is still called.
    public final com.bumptech.glide.request.RequestListener<Drawable> requestListener;

    @Nullable
    @Bindable
    public String imageUrl;
    @Nullable
    @Bindable
    public String title;

    @Nullable
    @Bindable
    public PullBackLayout.PullBackCallback pullBackListener;

    // Optional; when null, load results are ignored.
    @Nullable public ImageLoadListener listener;

    @Override
    public void onCreate() {

    }

    {
        requestListener = new com.bumptech.glide.request.RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(com.bumptech.glide.load.engine.GlideException e, Object model, com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                if (listener != null) {
                    listener.onImageFinished();
                }
                // Returning false lets Glide go on with its own failure handling on the target.
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, com.bumptech.glide.request.target.Target<Drawable> target, com.bumptech.glide.load.DataSource dataSource, boolean isFirstResource) {
                if (listener != null) {
                    listener.onImageFinished();
                }
                // Same here: false lets Glide place the resource on the target itself.
                return false;
            }
        };
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onClear() {

    }
}
