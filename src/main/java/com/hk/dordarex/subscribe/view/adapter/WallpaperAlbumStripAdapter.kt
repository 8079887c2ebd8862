/*
 * Binds a list of album images to RecyclerView rows showing the image with its small thumbnail, a
 * play indicator for entries with video info, and a container tied to the image id. A tap on the
 * image goes through the debounce and click-trail wrappers, then reports the container view and
 * the row's position to the caller. Callers fill the public list themselves and must notify the
 * adapter afterwards.
 */
package com.hk.dordarex.subscribe.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.loadImage
import app.databinding.ItemHistoryWallpapersBinding

class WallpaperAlbumStripAdapter(
    val onPreviewClick: (View, Int) -> Unit
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Mutated directly by the owner; no notify call is made here.
     */
    val items = ArrayList<WallpaperAlbumImage>()

    override fun getItemCount(): Int = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding =ItemHistoryWallpapersBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return AlbumViewHolder(binding)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Only AlbumViewHolder is ever created, so the cast cannot fail.
        val item = items[position]
        (holder as AlbumViewHolder).bind(item, onPreviewClick)
    }

    class AlbumViewHolder(val binding: ItemHistoryWallpapersBinding) :
        RecyclerView.ViewHolder(binding.root) {

        companion object {
            const val VIEW_TYPE = 0
        }

        fun bind(item: WallpaperAlbumImage, onPreviewClick: (View, Int) -> Unit) {

            binding.previewImage.loadImage(item.imageUrl, thumbnailUrl = item.smallUrl)

            // A non-null videoInfo marks the image as a video.
            binding.playIndicator.isVisible = item.videoInfo != null

            binding.previewContainer
                .bindTransitionName(item.imageId)

            // bindingAdapterPosition is read on each click, not at bind time, so it follows later
            // moves and is NO_POSITION (-1) when the row is no longer bound.
            ClickDebounceUtils.hookSetOnClickListener(
                binding.previewImage,
                // The shared element is the container that carries the image's transition name.
                ApmClickTrail.wrap(View.OnClickListener { onPreviewClick(binding.previewContainer, bindingAdapterPosition) })
            )
        }
    }
}
