/*
 * Shows album images as cards in a RecyclerView. A click on a card's image goes through
 * AdapterClickListener action 0 to onPreviewClick, which receives the card's container and its
 * adapter position.
 */
package com.hk.dordarex.subscribe.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.databinding.HomeGroupPicCardBinding
import functions.ArgBiFunction
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.preview.PreviewSharedElementContainer
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.loadImage

class AlbumAdapter(val onPreviewClick: (PreviewSharedElementContainer, Int) -> Any?) : RecyclerView.Adapter<AlbumAdapter.AlbumViewHolder>() {
    private val items = mutableListOf<WallpaperAlbumImage>()

    /**
     * Replaces the whole list and redraws every row. The caller's elements are copied into the
     * adapter's own list, so later changes to the caller's list are not seen.
     */
    fun setItems(nextItems: List<WallpaperAlbumImage>) {
        items.clear()
        items.addAll(nextItems)
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    override fun onBindViewHolder(holder: AlbumViewHolder, position: Int) {
        val item = items[position]
        holder.binding.apply {
            // The container is keyed by imageId, and it is the view that onPreviewClick receives.
            container.bindTransitionName(item.imageId)
            ClickDebounceUtils.hookSetOnClickListener(image, ApmClickTrail.wrap(AdapterClickListener(this@AlbumAdapter, holder, position)))
            // Uses smallUrl, falling back to the full imageUrl when smallUrl is empty.
            image.loadImage(item.smallUrl.ifEmpty { item.imageUrl })
            playIndicator.isVisible = item.videoInfo != null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlbumViewHolder {
        return AlbumViewHolder(
            HomeGroupPicCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    inner class AlbumViewHolder(val binding: HomeGroupPicCardBinding) : RecyclerView.ViewHolder(binding.root)
}
