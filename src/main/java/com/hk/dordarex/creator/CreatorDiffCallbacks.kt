/*
 * Supplies the DiffUtil callbacks for the creator list and its nested album rows. Albums match by
 * albumId. List items match only within the same kind: headers by profile id, section titles by
 * title text and wallpapers by imageId. Any two album rows always match, so a changed album list
 * rebinds the existing row instead of replacing it. Both callbacks compare contents with equals.
 */
package com.hk.dordarex.creator

import androidx.recyclerview.widget.DiffUtil
import app.wallpaper.album.WallpaperAlbumDetails

object CreatorDiffCallbacks {
    val ALBUM_DIFF_CALLBACK = object : DiffUtil.ItemCallback<WallpaperAlbumDetails>() {
        override fun areItemsTheSame(oldItem: WallpaperAlbumDetails, newItem: WallpaperAlbumDetails): Boolean {
            return oldItem.albumId == newItem.albumId
        }

        override fun areContentsTheSame(oldItem: WallpaperAlbumDetails, newItem: WallpaperAlbumDetails): Boolean {
            return oldItem == newItem
        }
    }


    val ITEM_DIFF_CALLBACK = object : DiffUtil.ItemCallback<CreatorItem>() {
        override fun areItemsTheSame(oldItem: CreatorItem, newItem: CreatorItem): Boolean {
            return when {
                oldItem is CreatorItem.Header && newItem is CreatorItem.Header -> oldItem.profile.id == newItem.profile.id
                oldItem is CreatorItem.SectionTitle && newItem is CreatorItem.SectionTitle -> oldItem.title == newItem.title
                oldItem is CreatorItem.AlbumList && newItem is CreatorItem.AlbumList -> true
                oldItem is CreatorItem.Wallpaper && newItem is CreatorItem.Wallpaper ->
                    oldItem.wallpaper.image.imageId == newItem.wallpaper.image.imageId
                else -> false
            }
        }

        override fun areContentsTheSame(oldItem: CreatorItem, newItem: CreatorItem): Boolean {
            return oldItem == newItem
        }
    }

}
