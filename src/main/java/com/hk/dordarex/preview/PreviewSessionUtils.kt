/*
 * Reads a session's images from PreviewSessionStore and builds per-index preview keys.
 */
package com.hk.dordarex.preview

import com.hk.dordarex.model.WallpaperAlbumImage

import android.os.Bundle

object PreviewSessionUtils {
    @JvmStatic
    fun getSessionPreviews(intent: Bundle): ArrayList<WallpaperAlbumImage?> {
        // A missing sessionId still goes through the lookup rather than failing.
        val sessionId = intent.getString("sessionId") ?: ""
        val list = PreviewSessionStore.sessionPreviews.get(sessionId)
        if (list != null) {
            // Returns a new list, so callers can change it without touching the stored one.
            return ArrayList(list)
        }
        return ArrayList<WallpaperAlbumImage?>()
    }

    @JvmStatic
    fun buildPreviewKey(index: Int): String =
        "wallpaper_preview_$index"
}
