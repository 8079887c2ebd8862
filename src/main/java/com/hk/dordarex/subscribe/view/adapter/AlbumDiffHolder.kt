package com.hk.dordarex.subscribe.view.adapter

import androidx.recyclerview.widget.DiffUtil
import app.wallpaper.album.WallpaperAlbumDetails

/**
 * Items match by albumId; contents match by equals, so any changed field rebinds the row.
 */
object AlbumDiffHolder {
    // Define the DiffUtil callback
    private val ITEM_CALLBACK = object : DiffUtil.ItemCallback<WallpaperAlbumDetails>() {
        override fun areItemsTheSame(oldItem: WallpaperAlbumDetails, newItem: WallpaperAlbumDetails): Boolean {
            // Assuming id is a unique identifier
            return oldItem.albumId == newItem.albumId
        }

        override fun areContentsTheSame(oldItem: WallpaperAlbumDetails, newItem: WallpaperAlbumDetails): Boolean {
            // This compares the content of the objects
            return oldItem == newItem
        }
    }
}
