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

    public final com.b.a.g.c_2<Drawable> requestListener;

    @Nullable
    @Bindable
    public String imageUrl;
    @Nullable
    @Bindable
    public String title;

    @Nullable
    @Bindable
    public PullBackLayout.PullBackCallback pullBackListener;

    // May be null. Both request callbacks skip it in that case.
    @Nullable public ImageLoadListener listener;

    @Override
    public void onCreate() {

    }

    {
        // Both callbacks notify the listener the same way and return false. The listener hears
        // that loading finished whichever callback is called.
        requestListener = new com.b.a.g.c_2<Drawable>() {
            @Override
            public boolean a() {
                if (listener != null) {
                    listener.onImageFinished();
                }
                return false;
            }

            @Override
            public boolean b() {
                if (listener != null) {
                    listener.onImageFinished();
                }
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
