// Stand-in for ExoPlayer 2's media source (see ../ExoPlayer.kt): it only holds the URI to play.
package com.google.android.exoplayer2.source

import android.net.Uri
import android.os.Handler
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory

class ExtractorMediaSource(
    val uri: Uri,
    dataSourceFactory: DefaultHttpDataSourceFactory,
    extractorsFactory: DefaultExtractorsFactory,
    eventHandler: Handler?,
    eventListener: EventListener?
) {
    interface EventListener
}

class TrackGroupArray
