// Stand-in for ExoPlayer 2.x com.google.android.exoplayer2.upstream.DefaultBandwidthMeter, written from the app's
// FullScreenVideoActivity (new DefaultBandwidthMeter()).
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter implements BandwidthMeter {
    public DefaultBandwidthMeter() {
    }
}
