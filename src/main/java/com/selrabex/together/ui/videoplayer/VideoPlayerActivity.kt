/*
 * Streams a video from a URL with ExoPlayer in a secured window and shows a progress bar while it
 * buffers. onCreate hands the URL extra to initializeExoplayerView, which builds an adaptive track
 * selector, an HTTP extractor source and a player, binds the player to the view and starts
 * playback. One second later, setListeners registers this activity and replays the current state,
 * so onPlayerStateChanged toggles the bar from then on. onPause pauses playback, and onDestroy
 * cancels the pending registration and releases the player.
 */
package com.selrabex.together.ui.videoplayer

import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.util.Log
import android.view.WindowManager
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import com.google.android.exoplayer2.ExoPlaybackException
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.ExoPlayerFactory
import com.google.android.exoplayer2.PlaybackParameters
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.selrabex.together.R
import com.selrabex.together.ui.utils.AppUtil
import com.selrabex.together.ui.utils.Constants
import com.selrabex.together.ui.utils.extensions.display
import com.selrabex.together.ui.utils.extensions.visible

class VideoPlayerActivity : AppCompatActivity(), ExoPlayer.EventListener {
    /**
     * The Handler is created with the activity on the main thread, so the delayed setListeners
     * runs there.
     */
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.video_player)

        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        initializeExoplayerView(intent?.getStringExtra(Constants.VIDEO_URL) ?: "")
    }

    private fun initializeExoplayerView(videoURL: String) {

        // The bar is visible from the start and stays until a state callback reports something
        // other than buffering.
        findViewById<ProgressBar>(R.id.progressBar).visible()

        val bandwidthMeter = DefaultBandwidthMeter()
        // The bandwidth meter feeds the adaptive selection, which picks track quality from
        // measured throughput.
        val videoTrackSelectionFactory = AdaptiveTrackSelection.Factory(bandwidthMeter)
        val trackSelector = DefaultTrackSelector(videoTrackSelectionFactory)
        val player = ExoPlayerFactory.newSimpleInstance(this, trackSelector)
        // The string is the user agent sent with the HTTP requests.
        val dataSourceFactory = DefaultHttpDataSourceFactory("exoplayer_video")
        val extractorsFactory = DefaultExtractorsFactory()


        val videoSource = ExtractorMediaSource(
            Uri.parse(videoURL),
            dataSourceFactory,
            extractorsFactory,
            null,
            null
        )
        findViewById<SimpleExoPlayerView>(R.id.exoPlayerView).player = player
        player.prepare(videoSource)
        // Playback begins by itself as soon as the player has enough data.
        player.playWhenReady = true

        // The listener is attached one second later and then takes up the state the player has
        // reached by then.
        handler.postDelayed({ setListeners() }, 1000)
    }

    private fun setListeners() {
        findViewById<SimpleExoPlayerView>(R.id.exoPlayerView)?.player?.let {
            it.addListener(this)
            // For example, with playbackState STATE_READY this call passes false and hides the bar
            // shown at startup.
            onPlayerStateChanged(it.playWhenReady, it.playbackState)
        }
    }

    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {
        // The flag is true only for STATE_BUFFERING, while idle, ready and ended all pass false.
        findViewById<ProgressBar>(R.id.progressBar).display(playbackState == ExoPlayer.STATE_BUFFERING) // Handle loader
    }


    private fun pausePlayer() {
        // Clearing playWhenReady pauses without releasing the player, so setting it back resumes
        // playback.
        findViewById<SimpleExoPlayerView>(R.id.exoPlayerView).player.playWhenReady = false
    }

    override fun onPlayerError(error: ExoPlaybackException?) {}
    override fun onTracksChanged(
            trackGroups: TrackGroupArray?,
            trackSelections: TrackSelectionArray?
    ) {
    }

    override fun onLoadingChanged(isLoading: Boolean) {}
    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?) {}
    override fun onTimelineChanged(timeline: Timeline?, manifest: Any?) {}
    override fun onPositionDiscontinuity() {
        Log.d("PlayerState", "called")
    }

    override fun onPause() {
        super.onPause()
        AppUtil.hideProgress()
        pausePlayer()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Drops the pending setListeners post so it cannot run after the activity is destroyed.
        handler.removeCallbacksAndMessages(null)
        AppUtil.hideProgress()
        findViewById<SimpleExoPlayerView>(R.id.exoPlayerView).player.release()
    }
}
