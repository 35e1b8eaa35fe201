// Stand-in for ExoPlayer 2.x (old API) com.google.android.exoplayer2.ExoPlayerFactory, written from the app's
// FullScreenVideoActivity (newSimpleInstance(context, trackSelector, loadControl)).
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    private ExoPlayerFactory() {
    }

    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer(context, trackSelector, loadControl);
    }
}
