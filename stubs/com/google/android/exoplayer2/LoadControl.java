// Stand-in for ExoPlayer 2.x com.google.android.exoplayer2.LoadControl (how much media to buffer), written from
// the app's FullScreenVideoActivity. The stand-in player decodes nothing, so there is nothing to buffer.
package com.google.android.exoplayer2;

public interface LoadControl {
}
