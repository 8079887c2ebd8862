/*
 * Pairs the list of wallpaper tabs with a list of banners; either list may be null.
 */
package com.hk.dordarex.api

data class WallpaperTabResp(
    val result: List<WallpaperTabItem>?,
    val banner: List<BannerResp>?
)
