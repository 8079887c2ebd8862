/*
 * Holds an optional list of album image responses and an optional integer hasTop; code using it
 * must handle either being null.
 */
package com.hk.dordarex.api

data class OfferImagesResp(
    val result: List<WallpaperAlbumImageResp>?,
    val hasTop: Int?
)
