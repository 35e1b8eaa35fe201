// Stand-in for ExoPlayer 2.x com.google.android.exoplayer2.extractor.ExtractorsFactory (container parsers for
// ExtractorMediaSource), written from the app's FullScreenVideoActivity. The stand-in parses nothing.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
