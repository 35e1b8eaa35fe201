// Stand-in for ExoPlayer 2.x com.google.android.exoplayer2.upstream.DataSource and its Factory, written from the
// app's FullScreenVideoActivity. The stand-in player reads no media data.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
