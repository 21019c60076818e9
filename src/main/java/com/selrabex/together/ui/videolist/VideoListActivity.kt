/*
 * Shows the videos of one category in a list and opens the player for the one tapped. The category
 * arrives as a parcelable extra. Its label becomes the toolbar title, and its id goes to the view
 * model, which answers through onVideoListFetched to fill the adapter and hide the progress
 * indicator. A tapped row returns its video URL through onVideoSelected, which starts
 * PlayerControlActivity with it.
 */
package com.selrabex.together.ui.videolist

import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.WindowManager
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import com.selrabex.together.R
import com.selrabex.together.data.model.CategoryModel
import com.selrabex.together.data.model.VideoListModel
import com.selrabex.together.ui.base.BaseActivity
import com.selrabex.together.ui.utils.Constants
import com.selrabex.together.ui.videoplayer.PlayerControlActivity

class VideoListActivity : BaseActivity<Any>(), VideoListView,
    VideoListAdapter.VideoSelectedListener {

    private var viewModel: VideoListViewModel? = null
    private var videoListAdapter: VideoListAdapter? = null
    private var categoryModel: CategoryModel? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        showToolBar(true)
        categoryModel = intent?.getParcelableExtra(Constants.VIDEO_DATA)
        setContentView(R.layout.activity_video_list)
        findViewById<Toolbar>(R.id.toolbar).title = categoryModel?.label
        setupToolBar(findViewById<Toolbar>(R.id.toolbar), true)
    }

    override fun setListeners() {

    }

    /**
     * BaseActivity.setContentView calls this; it reads categoryModel, so onCreate sets that first.
     */
    override fun initComponents() {
        // FLAG_SECURE keeps the window out of screenshots and off non-secure displays.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_SECURE,
            WindowManager.LayoutParams.FLAG_SECURE
        )
        viewModel = ViewModelProvider(this).get(VideoListViewModel::class.java)
        viewModel?.setView(this)
        // The adapter starts empty so the list can be attached before the fetch returns, and this
        // activity acts as its selection listener.
        videoListAdapter = VideoListAdapter(this, emptyList(), this)
        findViewById<RecyclerView>(R.id.rvVideoList)?.adapter = videoListAdapter

        showProgress()
        // The progress indicator stays up until onVideoListFetched hides it, and a missing
        // category or id is passed as an empty string.
        viewModel?.getVideoList(categoryModel?.categoryId ?: "")
    }

    override fun onVideoSelected(videoURL: String?) {
        val intent = Intent(this, PlayerControlActivity::class.java)
        // The URL goes under the VIDEO_ID key, which PlayerControlActivity hands to the YouTube
        // player as the video id.
        intent.putExtra(Constants.VIDEO_ID, videoURL)
        startActivity(intent)
    }

    override fun onVideoListFetched(videoList: ArrayList<VideoListModel>) {
        videoListAdapter?.updateData(videoList)
        hideProgress()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }
}
