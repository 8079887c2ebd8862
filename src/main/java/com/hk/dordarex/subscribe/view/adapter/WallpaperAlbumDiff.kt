/*
 * Two albums are the same item when their albumId values match, and they have the same contents
 * when they are equal by ==.
 */
package com.hk.dordarex.subscribe.view.adapter

import androidx.recyclerview.widget.DiffUtil
import app.wallpaper.album.WallpaperAlbumDetails

object WallpaperAlbumDiff {

    class AlbumDiffCallback : DiffUtil.ItemCallback<WallpaperAlbumDetails>() {
        override fun areItemsTheSame(oldItem: WallpaperAlbumDetails, newItem: WallpaperAlbumDetails): Boolean {
            return oldItem.albumId == newItem.albumId
        }

        override fun areContentsTheSame(oldItem: WallpaperAlbumDetails, newItem: WallpaperAlbumDetails): Boolean {
            return oldItem == newItem
        }
    }

    /**
     * Shared instance used by SubscribeAlbumAdapter; PreviewAdapter builds its own.
     */
    val ITEM_CALLBACK = AlbumDiffCallback()
}
