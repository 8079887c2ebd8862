/*
 * Process-wide map from session id to its preview image list, kept in insertion order.
 */
package com.hk.dordarex.preview

import com.hk.dordarex.model.WallpaperAlbumImage

object PreviewSessionStore {
    @JvmField
    val sessionPreviews: LinkedHashMap<String?, MutableList<WallpaperAlbumImage?>?> =
        LinkedHashMap<String?, MutableList<WallpaperAlbumImage?>?>()
}
