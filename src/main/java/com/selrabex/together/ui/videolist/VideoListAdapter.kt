/*
 * Binds a list of video entries to rows that show a thumbnail and report a tap to the listener
 * with the entry's video URL. updateData replaces the list wholesale, and a null list counts as
 * empty.
 */
package com.selrabex.together.ui.videolist

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.selrabex.together.R
import com.selrabex.together.data.model.VideoListModel
import com.selrabex.together.ui.utils.extensions.click

open class VideoListAdapter(var context: Context?, var videoList: List<VideoListModel>?,
                            private val mListener: VideoSelectedListener?) :
        RecyclerView.Adapter<VideoListAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(parent.context)
                .inflate(R.layout.item_video_list, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        val model = videoList?.get(position)
        // Glide loads imageURL into the row's image view, and with a null context no thumbnail is
        // loaded.
        context?.let {
            Glide.with(it).load(model?.imageURL)
                    .into(holder.view.findViewById<AppCompatImageView>(R.id.ivVideoThumb))
        }

        // The click handler captures the model bound at this position, so a tap reports that
        // entry's URL, and a null listener ignores taps.
        holder.view.findViewById<CardView>(R.id.cvVideo)?.click {
            mListener?.onVideoSelected(model?.videoURL)
        }
    }

    fun updateData(videoList: ArrayList<VideoListModel>) {
        this.videoList = videoList
        // Every row is rebound, since no per-item change is computed.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return this.videoList?.size ?: 0
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)

    interface VideoSelectedListener {
        fun onVideoSelected(videoURL: String?)
    }
}
