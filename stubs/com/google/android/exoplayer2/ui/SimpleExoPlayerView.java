// Stand-in for ExoPlayer 2.x (old API) com.google.android.exoplayer2.ui.SimpleExoPlayerView, written from the
// app's FullScreenVideoActivity, BindingAdapters and ActivityFullscreenVideoBinding: a plain view (inflatable
// from XML) with a black surface where video would be and a PlaybackControlView over it. The stand-in player
// decodes nothing, so the surface stays black. A touch shows or hides the controls.
package com.google.android.exoplayer2.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

public final class SimpleExoPlayerView extends FrameLayout {
    private final View surfaceView;
    private final PlaybackControlView controller;
    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        surfaceView = new View(context);
        surfaceView.setBackgroundColor(Color.BLACK);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        controller = new PlaybackControlView(context);
        controller.setVisibility(GONE);
        addView(controller, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        setFocusable(true);
    }

    /** Attaches the player whose state the controls show (null detaches it and hides the controls). */
    public void setPlayer(SimpleExoPlayer player) {
        if (this.player == player) {
            return;
        }
        this.player = player;
        controller.setPlayer(player);
        if (player == null) {
            hideController();
        }
    }

    public void setControllerVisibilityListener(PlaybackControlView.VisibilityListener listener) {
        controller.setVisibilityListener(listener);
    }

    public void showController() {
        if (player != null) {
            controller.show();
        }
    }

    public void hideController() {
        controller.hide();
    }

    public boolean dispatchMediaKeyEvent(KeyEvent event) {
        return player != null && controller.dispatchMediaKeyEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (player == null || event.getActionMasked() != MotionEvent.ACTION_DOWN) {
            return false;
        }
        if (controller.isVisible()) {
            controller.hide();
        } else {
            controller.show();
        }
        return true;
    }
}
