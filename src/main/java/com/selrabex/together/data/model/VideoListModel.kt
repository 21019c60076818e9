/*
 * Pairs a non-null image URL with a non-null video URL.
 */
package com.selrabex.together.data.model

data class VideoListModel (
    val imageURL: String,
    val videoURL: String
)
