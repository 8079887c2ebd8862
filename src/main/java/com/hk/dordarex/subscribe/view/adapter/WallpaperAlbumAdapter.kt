/*
 * Shows album images as preview tiles. Each tile loads the full image with the small image as a
 * thumbnail, marks videos, and sends image clicks through SubscribeClickListener code 2 to
 * onPreviewClick.
 */
package com.hk.dordarex.subscribe.view.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemWallpaperDetailPreviewImageBinding
import functions.ArgBiFunction
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.preview.PreviewSharedElementContainer
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.loadImage

class WallpaperAlbumAdapter(
    private val onPreviewClick: (PreviewSharedElementContainer, Int) -> Any?
) : RecyclerView.Adapter<WallpaperAlbumAdapter.PreviewViewHolder>() {

    /**
     * Public and mutable; the adapter never sends notifications itself, so whoever edits items
     * must call a notify method afterwards.
     */
    val items = mutableListOf<WallpaperAlbumImage>()

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: PreviewViewHolder, position: Int) {
        val item = items[position]
        holder.binding.apply {
            ivPreview.loadImage(item.imageUrl, thumbnailUrl = item.smallUrl)

            // 视频标识显示
            ivPlayIndicator.visibility =
                if (item.videoInfo != null) View.VISIBLE else View.GONE
            // The transition name is keyed by imageId, as in AlbumAdapter's cards.
            previewContainer.bindTransitionName(item.imageId)
            // The listener receives the holder itself rather than the bound position, together
            // with code 2 and the callback.
            ClickDebounceUtils.hookSetOnClickListener(ivPreview, ApmClickTrail.wrap(SubscribeClickListener(holder, 2, onPreviewClick)))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperAlbumAdapter.PreviewViewHolder {
        return PreviewViewHolder(
            ItemWallpaperDetailPreviewImageBinding.inflate(
                LayoutInflater.from(parent.context), parent, false
            )
        )
    }

    /**
     * Nested rather than inner, so the holder keeps no reference to the adapter.
     */
    class PreviewViewHolder(val binding: ItemWallpaperDetailPreviewImageBinding) : RecyclerView.ViewHolder(binding.root)
}
