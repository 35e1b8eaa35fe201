// Stand-in for ExoPlayer 2.x (old API) com.google.android.exoplayer2.ExoPlayer, written from the app's
// FullScreenVideoActivity and VideoPlayerScreen: the player interface with its states and its
// EventListener. The listener's methods have empty defaults, so a listener overrides only what it uses.
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.MediaSource;

public interface ExoPlayer {
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;

    interface EventListener {
        /** The player started or stopped loading its source. */
        default void onLoadingChanged(boolean isLoading) {
        }

        /** playWhenReady or the playback state (STATE_*) changed. */
        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        }

        /** Playback failed; the player is back in STATE_IDLE. */
        default void onPlayerError(ExoPlaybackException error) {
        }

        /** The position jumped (a seek). */
        default void onPositionDiscontinuity() {
        }
    }

    void addListener(EventListener listener);

    void removeListener(EventListener listener);

    void prepare(MediaSource mediaSource, boolean resetPosition, boolean resetState);

    void setPlayWhenReady(boolean playWhenReady);

    boolean getPlayWhenReady();

    void seekTo(long positionMs);

    void seekTo(int windowIndex, long positionMs);

    void release();

    int getCurrentWindowIndex();

    long getCurrentPosition();

    boolean isCurrentWindowSeekable();
}
