// Stand-in for ExoPlayer 2's data sources (see ../ExoPlayer.kt): nothing is fetched or measured.
package com.google.android.exoplayer2.upstream

class DefaultHttpDataSourceFactory(userAgent: String)

class DefaultBandwidthMeter
