// Stand-in for android-youtube-player's 10.x player API, whose calls no served version has: a
// player is not rebuilt here. Nothing is fetched, decoded or drawn; see views/YouTubePlayerView.kt.
package com.pierfrancescosoffritti.androidyoutubeplayer.core.player

interface YouTubePlayer {
    fun loadVideo(videoId: String, startSeconds: Float)
}

object PlayerConstants {
    enum class PlayerState { UNKNOWN, PLAYING }
    enum class PlayerError { UNKNOWN }
    enum class PlaybackQuality { UNKNOWN }
    enum class PlaybackRate { UNKNOWN }
}
