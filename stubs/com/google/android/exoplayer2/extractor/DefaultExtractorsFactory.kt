// Stand-in for ExoPlayer 2's extractors factory (see ../ExoPlayer.kt): nothing is extracted here.
package com.google.android.exoplayer2.extractor

class DefaultExtractorsFactory
