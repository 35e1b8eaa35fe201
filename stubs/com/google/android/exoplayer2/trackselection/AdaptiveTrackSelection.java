// Stand-in for ExoPlayer 2.x com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection, written from the
// app's FullScreenVideoActivity (new AdaptiveTrackSelection.Factory(bandwidthMeter)).
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.BandwidthMeter;

public final class AdaptiveTrackSelection implements TrackSelection {
    private AdaptiveTrackSelection() {
    }

    public static final class Factory implements TrackSelection.Factory {
        public Factory(BandwidthMeter bandwidthMeter) {
        }
    }
}
