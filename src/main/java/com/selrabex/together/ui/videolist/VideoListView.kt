/*
 * Callback through which the video list view model delivers fetched videos to its screen.
 */
package com.selrabex.together.ui.videolist

import com.selrabex.together.data.model.VideoListModel
import com.selrabex.together.ui.base.BaseView

interface VideoListView : BaseView {
    fun onVideoListFetched(videoList: ArrayList<VideoListModel>)
}
