// Stand-in for ExoPlayer 2.x (old API) com.google.android.exoplayer2.trackselection.DefaultTrackSelector, written
// from the app's FullScreenVideoActivity (new DefaultTrackSelector(trackSelectionFactory)).
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector(TrackSelection.Factory adaptiveTrackSelectionFactory) {
    }
}
