// Stand-in for android-youtube-player's YouTubePlayerView (see ../YouTubePlayer.kt): a plain dark
// view that becomes ready once it is attached and its lifecycle owner is resumed, reports loaded
// videos to its listeners, and keeps its full-screen and controls state where a test can read it.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.widget.FrameLayout
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener

/**
 * Unlike the library's view, which plays in a web view, nothing is shown: loadVideo calls each
 * listener's onVideoId, onCurrentSecond and onStateChange(PLAYING) within the same call,
 * enterFullScreen and the controller's show calls only set flags without changing the layout, and
 * release only drops the listeners.
 */
class YouTubePlayerView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs), LifecycleEventObserver {

    private val listeners = ArrayList<YouTubePlayerListener>()
    private var resumed = false
    private var ready = false
    private var released = false

    var isFullScreen = false
        private set

    val playerUiController = PlayerUiController()

    private val player = object : YouTubePlayer {
        override fun loadVideo(videoId: String, startSeconds: Float) {
            for (listener in listeners.toList()) {
                listener.onVideoId(this, videoId)
                listener.onCurrentSecond(this, startSeconds)
                listener.onStateChange(this, PlayerConstants.PlayerState.PLAYING)
            }
        }
    }

    init {
        setBackgroundColor(Color.DKGRAY)
    }

    fun addYouTubePlayerListener(listener: YouTubePlayerListener) = listeners.add(listener)

    fun enterFullScreen() {
        isFullScreen = true
    }

    fun release() {
        released = true
        listeners.clear()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        resumed = source.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)
        initialiseWhenReady()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        initialiseWhenReady()
    }

    private fun initialiseWhenReady() {
        if (ready || released || !resumed || !isAttachedToWindow) return
        ready = true
        for (listener in listeners.toList()) listener.onReady(player)
    }

    /** Which of the player's own controls show. */
    class PlayerUiController {
        var videoTitleShown = true
            private set
        var menuButtonShown = true
            private set
        var youTubeButtonShown = true
            private set
        var customAction1Shown = true
            private set
        var customAction2Shown = true
            private set

        fun showVideoTitle(show: Boolean) = apply { videoTitleShown = show }
        fun showMenuButton(show: Boolean) = apply { menuButtonShown = show }
        fun showYouTubeButton(show: Boolean) = apply { youTubeButtonShown = show }
        fun showCustomAction1(show: Boolean) = apply { customAction1Shown = show }
        fun showCustomAction2(show: Boolean) = apply { customAction2Shown = show }
    }
}
