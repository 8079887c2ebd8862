/*
 * Wraps album detail items in a nullable result list.
 */
package com.hk.dordarex.api

data class WallpaperAlbumListResp(
    val result: List<WallpaperAlbumDetailsItem>?,
)
