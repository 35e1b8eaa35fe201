// Stand-in for ExoPlayer 2.x com.google.android.exoplayer2.trackselection.TrackSelection and its Factory, written
// from the app's FullScreenVideoActivity.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
