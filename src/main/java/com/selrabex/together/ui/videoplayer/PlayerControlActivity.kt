/*
 * Plays one YouTube video full screen in a secured window through the android-youtube-player view.
 * onCreate reads the video id from the intent. initComponents shows progress and ties the player
 * view to the activity lifecycle, and setListeners registers this activity for player events. When
 * onReady arrives, the indicator is hidden, and the view goes full screen with its title, menu,
 * YouTube and custom-action buttons hidden before the stored id is loaded. An error only hides the
 * indicator, and every other player event is ignored.
 */
package com.selrabex.together.ui.videoplayer

import android.os.Bundle
import android.view.WindowManager
import com.selrabex.together.R
import com.selrabex.together.ui.base.BaseActivity
import com.selrabex.together.ui.utils.Constants
import com.selrabex.together.ui.utils.extensions.visible
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.PlayerConstants
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView

class PlayerControlActivity : BaseActivity<Any>(),
    YouTubePlayerListener {

    var videoId: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        showToolBar(false)
        setContentView(R.layout.activity_custom_player)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        // The id is used only in onReady, and if the extra is absent no video is loaded.
        videoId = intent?.getStringExtra(Constants.VIDEO_ID)
    }

    override fun initComponents() {
        showProgress()
        // As a lifecycle observer, the player view follows the activity's lifecycle events.
        lifecycle.addObserver(findViewById<YouTubePlayerView>(R.id.youtubePlayerView))
    }

    override fun setListeners() {
        findViewById<YouTubePlayerView>(R.id.youtubePlayerView).addYouTubePlayerListener(this)
    }

    override fun onStateChange(youTubePlayer: YouTubePlayer, state: PlayerConstants.PlayerState) {}
    override fun onReady(youTubePlayer: YouTubePlayer) {
        hideProgress()
        findViewById<YouTubePlayerView>(R.id.youtubePlayerView)?.visible()
        findViewById<YouTubePlayerView>(R.id.youtubePlayerView).enterFullScreen()
        findViewById<YouTubePlayerView>(R.id.youtubePlayerView).playerUiController.showVideoTitle(false)
        findViewById<YouTubePlayerView>(R.id.youtubePlayerView).playerUiController.showMenuButton(false)
        findViewById<YouTubePlayerView>(R.id.youtubePlayerView).playerUiController.showYouTubeButton(false)
        findViewById<YouTubePlayerView>(R.id.youtubePlayerView).playerUiController.showCustomAction1(false)
        findViewById<YouTubePlayerView>(R.id.youtubePlayerView).playerUiController.showCustomAction2(false)
        // Loading starts from 0 seconds.
        videoId?.let { youTubePlayer.loadVideo(it, 0f) }
    }

    override fun onCurrentSecond(youTubePlayer: YouTubePlayer, second: Float) {}
    /**
     * Hiding the indicator here keeps a failed load from leaving it visible, and no message is
     * shown.
     */
    override fun onError(youTubePlayer: YouTubePlayer, error: PlayerConstants.PlayerError) {
        hideProgress()
    }

    override fun onPlaybackQualityChange(youTubePlayer: YouTubePlayer, playbackQuality: PlayerConstants.PlaybackQuality) {}
    override fun onPlaybackRateChange(youTubePlayer: YouTubePlayer, playbackRate: PlayerConstants.PlaybackRate) {}
    override fun onApiChange(youTubePlayer: YouTubePlayer) {}
    override fun onVideoId(youTubePlayer: YouTubePlayer, videoId: String){}
    override fun onVideoDuration(youTubePlayer: YouTubePlayer, duration: Float) {}
    override fun onVideoLoadedFraction(youTubePlayer: YouTubePlayer, loadedFraction: Float) {}

    override fun onDestroy() {
        super.onDestroy()
        // Frees the player view's resources once the activity is torn down.
        findViewById<YouTubePlayerView>(R.id.youtubePlayerView).release()
    }
}
