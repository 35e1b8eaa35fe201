// Stand-in for ExoPlayer 2.x com.google.android.exoplayer2.source.MediaSource (what a player is prepared with),
// written from the app's FullScreenVideoActivity.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
