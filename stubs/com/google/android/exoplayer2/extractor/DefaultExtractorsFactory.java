// Stand-in for ExoPlayer 2.x com.google.android.exoplayer2.extractor.DefaultExtractorsFactory, written from the
// app's FullScreenVideoActivity (new DefaultExtractorsFactory()).
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory implements ExtractorsFactory {
    public DefaultExtractorsFactory() {
    }
}
