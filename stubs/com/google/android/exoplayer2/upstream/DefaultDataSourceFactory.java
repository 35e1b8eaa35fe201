// Stand-in for ExoPlayer 2.x com.google.android.exoplayer2.upstream.DefaultDataSourceFactory, written from the
// app's FullScreenVideoActivity (new DefaultDataSourceFactory(context, userAgent)).
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
