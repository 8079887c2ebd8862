/*
 * Holds one album's details in a result field, which may be null.
 */
package com.hk.dordarex.api

data class WallpaperAlbumDetailsResp(
    val result: WallpaperAlbumDetailsItem?,
)
