/*
 * Asks FirebaseUtil for a category's videos and forwards the result to the view, dropping it when
 * getView returns null at that point.
 */
package com.selrabex.together.ui.videolist

import com.selrabex.together.ui.base.BaseViewModel
import com.selrabex.together.ui.utils.firebase.FirebaseUtil

class VideoListViewModel : BaseViewModel<VideoListView>() {

    fun getVideoList(categoryId: String) {
        FirebaseUtil.getVideoList(categoryId) {
            getView()?.onVideoListFetched(it)
        }
    }
}
