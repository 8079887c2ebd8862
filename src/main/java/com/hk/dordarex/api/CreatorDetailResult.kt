/*
 * Describes one album by id, name, cover and type, plus nullable lists of creator albums and album
 * images.
 */
package com.hk.dordarex.api

data class CreatorDetailResult(
    val albumId: Int?,
    val albumName: String?,
    val albumUrl: String?,
    val coverUrl: String?,
    val description: String?,
    val albumType: Int?,
    val creatorAlbums: List<WallpaperAlbumDetailsItem>?,
    val albumImages: List<WallpaperAlbumImageResp>?
)
