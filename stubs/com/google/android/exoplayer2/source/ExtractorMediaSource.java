// Stand-in for ExoPlayer 2.x (old API) com.google.android.exoplayer2.source.ExtractorMediaSource, written from the
// app's FullScreenVideoActivity (new ExtractorMediaSource(uri, dataSourceFactory, extractorsFactory)): keeps the
// media's uri for the stand-in player, which checks that a local source can be opened.
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;

public final class ExtractorMediaSource implements MediaSource {
    private final Uri uri;

    public ExtractorMediaSource(Uri uri, DataSource.Factory dataSourceFactory, ExtractorsFactory extractorsFactory) {
        this.uri = uri;
    }

    /** The media's uri (used by the stand-in player). */
    public Uri getUri() {
        return uri;
    }
}
