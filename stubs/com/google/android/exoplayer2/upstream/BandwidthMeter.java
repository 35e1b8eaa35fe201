// Stand-in for ExoPlayer 2.x com.google.android.exoplayer2.upstream.BandwidthMeter, written from the app's
// FullScreenVideoActivity. The stand-in player loads nothing, so nothing is measured.
package com.google.android.exoplayer2.upstream;

public interface BandwidthMeter {
}
