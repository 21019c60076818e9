/*
 * Robolectric tests of the three video screens. The list test stores one video under a collection
 * named after the category id and expects one row, which starts PlayerControlActivity with the
 * document's videoUrl as videoID. The YouTube test steps through the activity lifecycle by hand
 * and records every listener call through a dynamic proxy. The ExoPlayer test takes the player
 * from its view and follows its state and the spinner across buffering, pause and a second
 * prepare.
 */
package com.selrabex.together

import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory
import com.google.android.exoplayer2.source.ExtractorMediaSource
import com.google.android.exoplayer2.ui.SimpleExoPlayerView
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory
import com.google.firebase.firestore.FirebaseFirestore
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.YouTubePlayer
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.listeners.YouTubePlayerListener
import com.pierfrancescosoffritti.androidyoutubeplayer.core.player.views.YouTubePlayerView
import com.selrabex.together.data.model.CategoryModel
import com.selrabex.together.ui.utils.AppUtil
import com.selrabex.together.ui.videolist.VideoListActivity
import com.selrabex.together.ui.videoplayer.PlayerControlActivity
import com.selrabex.together.ui.videoplayer.VideoPlayerActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
class VideoTest {

    @Test
    fun `a category's videos are listed and open the player`() {
        // The collection name dance matches the id of the CategoryModel in the intent, so the list
        // query finds this one document.
        FirebaseFirestore.getInstance().collection("dance").document("first")
            .set(mapOf("imageUrl" to "https://img.example/first.png", "videoUrl" to "dQw4w9WgXcQ"))
        val intent = Intent().putExtra("videoData", CategoryModel("dance", "https://img.example/dance.png", "Dance"))
        val list = Robolectric.buildActivity(VideoListActivity::class.java, intent).setup().get()
        assertTrue(ShadowDialog.getShownDialogs().isNotEmpty())
        assertFalse(AppUtil.isProgressDialogShowing())
        val toolbar = list.findViewById<Toolbar>(R.id.toolbar)
        assertEquals("Dance", toolbar.title)
        // Title and back arrow come from the category; home in the options menu must finish the
        // list.
        assertEquals(R.drawable.ic_back, shadowOf(toolbar.navigationIcon).createdFromResId)

        val videos = list.findViewById<RecyclerView>(R.id.rvVideoList)
        assertEquals(1, videos.childCount)
        videos.getChildAt(0).performClick()
        val player = list.nextStarted()!!
        assertEquals(PlayerControlActivity::class.java.name, player.component!!.className)
        assertEquals("dQw4w9WgXcQ", player.getStringExtra("videoID"))

        shadowOf(list).clickMenuItem(android.R.id.home)
        assertTrue(list.isFinishing)
    }

    @Test
    fun `the YouTube player plays the video full screen once ready`() {
        val heard = ArrayList<Pair<String, List<Any?>>>()
        var player: YouTubePlayer? = null
        // The proxy implements every listener method at once: onReady hands over the player, and
        // each call is logged by name with its arguments after the first, which is the player
        // itself.
        val listener = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(YouTubePlayerListener::class.java)) { _, method, args ->
            if (method.name == "onReady") player = args[0] as YouTubePlayer
            heard.add(method.name to args.drop(1))
        } as YouTubePlayerListener
        // Only create runs here, so the progress dialog can be checked before the player is ready.
        val screen = Robolectric.buildActivity(PlayerControlActivity::class.java, Intent().putExtra("videoID", "dQw4w9WgXcQ")).create()
        val view = screen.get().findViewById<YouTubePlayerView>(R.id.youtubePlayerView)
        view.addYouTubePlayerListener(listener)
        assertTrue(AppUtil.isProgressDialogShowing())

        // Starting and resuming must close the progress, go full screen with the title, menu,
        // YouTube button and custom actions hidden, and cue the video at second 0.
        screen.start().resume().visible()
        assertFalse(AppUtil.isProgressDialogShowing())
        assertTrue(view.isFullScreen)
        with(view.playerUiController) {
            assertFalse(videoTitleShown || menuButtonShown || youTubeButtonShown || customAction1Shown || customAction2Shown)
        }
        assertTrue(("onVideoId" to listOf<Any?>("dQw4w9WgXcQ")) in heard)
        assertTrue(("onCurrentSecond" to listOf<Any?>(0f)) in heard)

        // After destroy the listener must hear nothing more, so loadVideo on the kept player
        // reference records no call.
        screen.pause().stop().destroy()
        heard.clear()
        player!!.loadVideo("dQw4w9WgXcQ", 0f)
        assertTrue(heard.isEmpty())
    }

    @Test
    fun `the ExoPlayer screen shows the spinner only while buffering`() {
        val screen = Robolectric.buildActivity(VideoPlayerActivity::class.java, Intent().putExtra("videoUrl", "https://video.example/a.mp4")).setup()
        val spinner = screen.get().findViewById<ProgressBar>(R.id.progressBar)
        val player = screen.get().findViewById<SimpleExoPlayerView>(R.id.exoPlayerView).player
        assertTrue(player.playWhenReady)
        assertEquals(ExoPlayer.STATE_READY, player.playbackState)
        // The player reports READY while the spinner is still visible, so hiding it waits on later
        // main-thread work, checked after idle(1000).
        assertEquals(View.VISIBLE, spinner.visibility)

        idle(1000)
        assertEquals(View.GONE, spinner.visibility)
        screen.pause()
        assertFalse(player.playWhenReady)
        assertEquals(View.GONE, spinner.visibility)
        // A second prepare goes back to buffering and shows the spinner again, until idle runs the
        // posted ready state.
        player.prepare(ExtractorMediaSource(Uri.parse("https://video.example/b.mp4"),
            DefaultHttpDataSourceFactory("test"), DefaultExtractorsFactory(), null, null))
        assertEquals(View.VISIBLE, spinner.visibility)
        idle()
        assertEquals(View.GONE, spinner.visibility)

        screen.stop().destroy()
        // Stopping and destroying the screen must leave the player in STATE_IDLE.
        assertEquals(ExoPlayer.STATE_IDLE, player.playbackState)
    }
}
