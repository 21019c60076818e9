// Stand-in for ExoPlayer 2's player view (see ../ExoPlayer.kt): a plain black view holding the
// player; it draws no video.
package com.google.android.exoplayer2.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import com.google.android.exoplayer2.SimpleExoPlayer

class SimpleExoPlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * Reading it before it is set throws here, while ExoPlayer's view gives null.
     */
    lateinit var player: SimpleExoPlayer

    init {
        setBackgroundColor(Color.BLACK)
    }
}
