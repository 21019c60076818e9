// Stand-in for ExoPlayer 2's early API, whose calls no served version has: a player is not rebuilt
// here. It decodes and draws nothing; it keeps the real playback state and tells its listeners.
package com.google.android.exoplayer2

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.source.TrackGroupArray
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector
import com.google.android.exoplayer2.trackselection.TrackSelectionArray

interface ExoPlayer {

    interface EventListener {
        fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int)
        fun onPlayerError(error: ExoPlaybackException?)
        fun onTracksChanged(trackGroups: TrackGroupArray?, trackSelections: TrackSelectionArray?)
        fun onLoadingChanged(isLoading: Boolean)
        fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters?)
        fun onTimelineChanged(timeline: Timeline?, manifest: Any?)
        fun onPositionDiscontinuity()
    }

    companion object {
        const val STATE_IDLE = 1
        const val STATE_BUFFERING = 2
        const val STATE_READY = 3
    }
}

class SimpleExoPlayer internal constructor() : ExoPlayer {

    private val listeners = ArrayList<ExoPlayer.EventListener>()

    var playbackState = ExoPlayer.STATE_IDLE
        private set(value) {
            if (field != value) {
                field = value
                notifyListeners()
            }
        }

    var playWhenReady = false
        set(value) {
            if (field != value) {
                field = value
                notifyListeners()
            }
        }

    fun addListener(listener: ExoPlayer.EventListener) {
        listeners.add(listener)
    }

    /** Buffers the source, then is ready to play, later on the main thread. */
    fun prepare(mediaSource: ExtractorMediaSource) {
        // This stub reads nothing from the source and turns ready on the next main-loop pass,
        // while the real player first loads and parses the media.
        playbackState = ExoPlayer.STATE_BUFFERING
        Handler(Looper.getMainLooper()).post {
            if (playbackState == ExoPlayer.STATE_BUFFERING) playbackState = ExoPlayer.STATE_READY
        }
    }

    fun release() {
        listeners.clear()
        playbackState = ExoPlayer.STATE_IDLE
    }

    private fun notifyListeners() {
        for (listener in listeners.toList()) listener.onPlayerStateChanged(playWhenReady, playbackState)
    }
}

object ExoPlayerFactory {
    /**
     * Both arguments are ignored in this stub; the real factory builds renderers with the context
     * and picks tracks with the selector.
     */
    @JvmStatic
    fun newSimpleInstance(context: Context, trackSelector: DefaultTrackSelector) = SimpleExoPlayer()
}

class ExoPlaybackException : Exception()

class PlaybackParameters

class Timeline
