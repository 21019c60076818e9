// Stand-in for ExoPlayer 2's track selection (see ../ExoPlayer.kt): no tracks are selected here.
package com.google.android.exoplayer2.trackselection

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter

class DefaultTrackSelector(trackSelectionFactory: AdaptiveTrackSelection.Factory)

class AdaptiveTrackSelection {
    class Factory(bandwidthMeter: DefaultBandwidthMeter)
}

class TrackSelectionArray
