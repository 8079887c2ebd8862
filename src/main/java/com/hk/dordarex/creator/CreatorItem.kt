/*
 * Sealed set of row kinds for a creator screen: a profile header, titled sections, an album list
 * and wallpapers that carry their grid position.
 */
package com.hk.dordarex.creator

import app.wallpaper.album.WallpaperAlbumDetails

sealed class CreatorItem {
    data class Header(val profile: CreatorProfile) : CreatorItem()
    data class SectionTitle(val title: String, val countHint: String) : CreatorItem()
    data class AlbumList(val albums: List<WallpaperAlbumDetails>) : CreatorItem()
    data class Wallpaper(val wallpaper: CreatorWallpaper, val indexInGrid: Int) : CreatorItem()
}
