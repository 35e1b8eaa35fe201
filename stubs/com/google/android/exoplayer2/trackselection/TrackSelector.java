// Stand-in for ExoPlayer 2.x com.google.android.exoplayer2.trackselection.TrackSelector, written from the app's
// FullScreenVideoActivity. The stand-in player renders no tracks, so nothing is selected.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
