// Stand-in for ExoPlayer 2.x com.google.android.exoplayer2.DefaultLoadControl, written from the app's
// FullScreenVideoActivity (new DefaultLoadControl()).
package com.google.android.exoplayer2;

public final class DefaultLoadControl implements LoadControl {
    public DefaultLoadControl() {
    }
}
