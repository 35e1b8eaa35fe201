// Stand-in for ExoPlayer 2.x com.google.android.exoplayer2.ExoPlaybackException (what
// ExoPlayer.EventListener.onPlayerError receives), written from the app's VideoPlayerScreen.
package com.google.android.exoplayer2;

import java.io.IOException;

public final class ExoPlaybackException extends Exception {

    private ExoPlaybackException(Throwable cause) {
        super(cause);
    }

    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(cause);
    }
}
