// Stand-in for ExoPlayer 2.x (old API) com.google.android.exoplayer2.SimpleExoPlayer, written from the app's
// FullScreenVideoActivity and VideoPlayerScreen: a plain stand-in for a renderer. It decodes nothing; it keeps its
// play-when-ready, window and position (the position runs on the clock while playing in STATE_READY), and tells
// its listeners of state changes as the real player would: prepare gives STATE_BUFFERING and then, on the
// player's thread, STATE_READY, or onPlayerError and STATE_IDLE when a local source cannot be opened.
package com.google.android.exoplayer2;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.TrackSelector;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.CopyOnWriteArraySet;

public class SimpleExoPlayer implements ExoPlayer {
    private static final long TIME_UNSET = Long.MIN_VALUE + 1;

    private final Context context;
    private final Handler handler;
    private final CopyOnWriteArraySet<EventListener> listeners = new CopyOnWriteArraySet<EventListener>();

    private Runnable pendingPrepare;
    private boolean playWhenReady;
    private int playbackState = STATE_IDLE;
    private boolean timelineKnown;
    private boolean released;
    private int windowIndex;
    private long basePositionMs;
    private long clockStartMs;

    /**
     * trackSelector and loadControl are ignored; the library's player uses them to choose tracks
     * and decide how much to buffer.
     */
    protected SimpleExoPlayer(Context context, TrackSelector trackSelector, LoadControl loadControl) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        Looper looper = Looper.myLooper();
        this.handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    @Override
    public void removeListener(EventListener listener) {
        listeners.remove(listener);
    }

    @Override
    public void prepare(final MediaSource mediaSource, boolean resetPosition, boolean resetState) {
        if (released) {
            return;
        }
        cancelPendingPrepare();
        freezePosition();
        if (resetPosition) {
            windowIndex = 0;
            basePositionMs = 0;
        }
        if (resetState) {
            timelineKnown = false;
        }
        for (EventListener listener : listeners) {
            listener.onLoadingChanged(true);
        }
        setPlaybackState(STATE_BUFFERING);
        pendingPrepare = new Runnable() {
            @Override
            public void run() {
                pendingPrepare = null;
                IOException error = openSource(mediaSource);
                for (EventListener listener : listeners) {
                    listener.onLoadingChanged(false);
                }
                if (error != null) {
                    timelineKnown = false;
                    ExoPlaybackException exception = ExoPlaybackException.createForSource(error);
                    for (EventListener listener : listeners) {
                        listener.onPlayerError(exception);
                    }
                    setPlaybackState(STATE_IDLE);
                } else {
                    timelineKnown = true;
                    setPlaybackState(STATE_READY);
                }
            }
        };
        handler.post(pendingPrepare);
    }

    /** A local source must exist and be readable; remote sources are taken as they are. */
    private IOException openSource(MediaSource source) {
        // Only a missing or unreadable file or content uri fails here; an http source always
        // reaches STATE_READY, where the library's player would report a load error for a server
        // it cannot reach.
        if (!(source instanceof ExtractorMediaSource)) {
            return null;
        }
        Uri uri = ((ExtractorMediaSource) source).getUri();
        String scheme = uri == null ? null : uri.getScheme();
        if (uri == null) {
            return new FileNotFoundException("no uri");
        }
        if (scheme == null || "file".equals(scheme)) {
            File file = new File(uri.getPath());
            return file.isFile() && file.canRead() ? null : new FileNotFoundException(file.getPath());
        }
        if ("content".equals(scheme) || "android.resource".equals(scheme)) {
            InputStream in = null;
            try {
                in = context.getContentResolver().openInputStream(uri);
                return in != null ? null : new FileNotFoundException(uri.toString());
            } catch (IOException e) {
                return e;
            } catch (RuntimeException e) {
                return new IOException(e);
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
        }
        return null;
    }

    private void cancelPendingPrepare() {
        if (pendingPrepare != null) {
            handler.removeCallbacks(pendingPrepare);
            pendingPrepare = null;
        }
    }

    private boolean isPlaying() {
        return playWhenReady && playbackState == STATE_READY;
    }

    private void freezePosition() {
        basePositionMs = getCurrentPosition();
        clockStartMs = SystemClock.elapsedRealtime();
    }

    private void setPlaybackState(int state) {
        freezePosition();
        playbackState = state;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    @Override
    public void setPlayWhenReady(boolean playWhenReady) {
        if (this.playWhenReady == playWhenReady) {
            return;
        }
        freezePosition();
        this.playWhenReady = playWhenReady;
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, playbackState);
        }
    }

    @Override
    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    @Override
    public void seekTo(long positionMs) {
        seekTo(windowIndex, positionMs);
    }

    @Override
    public void seekTo(int windowIndex, long positionMs) {
        if (released) {
            return;
        }
        this.windowIndex = windowIndex;
        // TIME_UNSET seeks to 0 here, while the library seeks to the window's default position.
        this.basePositionMs = positionMs == TIME_UNSET ? 0 : Math.max(0, positionMs);
        this.clockStartMs = SystemClock.elapsedRealtime();
        for (EventListener listener : listeners) {
            listener.onPositionDiscontinuity();
        }
    }

    /** Frees the player: no more callbacks, and every later call is ignored. */
    @Override
    public void release() {
        cancelPendingPrepare();
        freezePosition();
        released = true;
        playbackState = STATE_IDLE;
        listeners.clear();
    }

    @Override
    public int getCurrentWindowIndex() {
        return windowIndex;
    }

    @Override
    public long getCurrentPosition() {
        if (isPlaying()) {
            // With no media duration, the position grows without end while playing; the library's
            // player stops at the duration and enters STATE_ENDED, which this player never
            // reaches.
            return basePositionMs + (SystemClock.elapsedRealtime() - clockStartMs);
        }
        return basePositionMs;
    }

    /** Known once a source has been opened (STATE_READY reached) since the last reset. */
    @Override
    public boolean isCurrentWindowSeekable() {
        return timelineKnown;
    }
}
