/*
 * Holds ExoPlayer playback state for a video screen and turns player, control and system UI events
 * into VideoPlayerListener calls. The player is set with setPlayer and torn down with
 * releasePlayer, which first records the window and position in resumeWindow and resumePosition. A
 * player error records them too and sets needsRestore. The static getters return the key strings
 * for those values, and the lifecycle hooks are empty.
 */
package com.galmedor.squares.android.squaresmvp.ui.viewmodel;

import android.databinding.Bindable;
import android.view.View;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.galmedor.squares.android.squaresmvp.ui.utils.PullBackLayout;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class VideoPlayerScreen extends LifecycleViewModel implements View.OnSystemUiVisibilityChangeListener,
        com.google.android.exoplayer2.ExoPlayer.EventListener {

    public interface VideoPlayerListener {
        void onPaused();
        void onPlaying();
        void onPlayerReset();
        void onClose();
        void onReady();
    }

    public static final class Companion {
        private Companion() {}
    }

    public String videoUrl;
    @Nullable
    @Bindable
    public SimpleExoPlayer player;
    @Nullable
    public VideoPlayerListener listener;

    // resumeWindow and resumePosition both start at -1 and are changed only by saveResumeState.
    public int resumeWindow = -1;
    public long resumePosition = -1L;
    public boolean playWhenReady = true;
    public boolean needsRestore = true;

    // A pull-back gesture closes the screen through onClose.
    public final PullBackLayout.PullBackCallback pullBackListener = new PullBackLayout.PullBackCallback() {
        @Override
        public void onPulledBack() {
            if (listener != null) {
                listener.onClose();
            }
        }
    };

    public final com.google.android.exoplayer2.ui.PlaybackControlView.VisibilityListener visibilityListener = new com.google.android.exoplayer2.ui.PlaybackControlView.VisibilityListener() {
        @Override
        public void onVisibilityChange(int visibility) {
            // Controls shown maps to onPlayerReset; any other visibility, hidden or gone, maps to
            // onReady.
            if (visibility == View.VISIBLE) {
                if (listener != null) {
                    listener.onPlayerReset();
                }
            } else {
                if (listener != null) {
                    listener.onReady();
                }
            }
        }

    };

    private static String KEY_RESUME_POSITION;
    private static String KEY_RESUME_WINDOW;
    private static String KEY_PLAY_WHEN_READY;

    public boolean controlsVisible = true;

    public static final Companion Companion;

    static {
        KEY_RESUME_POSITION = "resumePosition";
        KEY_RESUME_WINDOW = "resumeWindow";
        KEY_PLAY_WHEN_READY = "playWhenReady";
        Companion = new Companion();

        KEY_RESUME_POSITION = "resumePosition";
        KEY_RESUME_WINDOW = "resumeWindow";
        KEY_PLAY_WHEN_READY = "playWhenReady";

    }

    public static final String getKeyResumePosition() {
        return KEY_RESUME_POSITION;
    }

    public static final String getKeyResumeWindow() {
        return KEY_RESUME_WINDOW;
    }

    public static final String getKeyPlayWhenReady() {
        return KEY_PLAY_WHEN_READY;
    }

    // Needs a non-null player. A seekable window saves its position clamped at 0, so -120 becomes
    // 0. An unseekable one saves -9223372036854775807, which is Long.MIN_VALUE + 1.
    private void saveResumeState() {
        resumeWindow = player.getCurrentWindowIndex();
        resumePosition = player.isCurrentWindowSeekable() ? Math.max(0L, player.getCurrentPosition()) : -9223372036854775807L;
    }

    @Override
    public void onPositionDiscontinuity() {

    }

    @Override
    public void onPlayerError(@NotNull ExoPlaybackException error) {
        // Relies on player still being set when the error arrives, since saveResumeState
        // dereferences it.
        needsRestore = true;
        saveResumeState();
    }

    public final void setPlayer(SimpleExoPlayer player) {
        this.player = player;
        // Notifies data binding so views bound to player pick up the new instance or null.
        notifyPropertyChanged(79);
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // Every state change reports onPlaying or onPaused from playWhenReady alone, whatever the
        // playbackState.
        this.playWhenReady = playWhenReady;
        if (playWhenReady) {
            if (listener != null) {
                listener.onPlaying();
            }
        } else {
            if (listener != null) {
                listener.onPaused();
            }
        }

        // State 4 rewinds to 0 and clears playWhenReady. If playWhenReady was true, the listener
        // sees onPlaying and then onPaused in the same call.
        if (playbackState == 4) {
            if (player != null) {
                player.seekTo(0L);
            }
            if (player != null) {
                player.setPlayWhenReady(false);
            }
            if (listener != null) {
                listener.onPaused();
            }
        }
    }

    @Override
    public void onLoadingChanged(boolean isLoading) {

    }

    public void c() {

    }

    // Order matters: state is saved while player is still usable, then the player is released,
    // then cleared through setPlayer so bindings update. A second call does nothing because player
    // is null.
    public final void releasePlayer() {
        if (player != null) {
            saveResumeState();
            player.release();
            setPlayer(null);
        }
    }

    @Override
    public void onSystemUiVisibilityChange(int visibility) {
        // Flag clear with controls hidden reports onPaused, and flag set with controls visible
        // reports onPlaying. The other two combinations do nothing.
        if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
            if (!controlsVisible) {
                if (listener != null) {
                    listener.onPaused();
                }
            }
        } else if (controlsVisible) {
            if (listener != null) {
                listener.onPlaying();
            }
        }
    }

    @Override
    public void initialize() {

    }

    @Override
    public void register() {

    }

    @Override
    public void unregister() {
    }

    @Override
    public void refreshSession() {

    }
}
