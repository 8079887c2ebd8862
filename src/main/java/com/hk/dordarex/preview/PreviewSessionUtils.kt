package com.hk.dordarex.preview

import android.os.Bundle
import kotlin.collections.z0_2

object PreviewSessionUtils {
    @JvmStatic
    fun getSessionPreviews(intent: Bundle): ArrayList<PreviewData?> {
        val sessionId = intent.getString("sessionId") ?: ""
        val list = PreviewSessionStore.sessionPreviews.get(sessionId)
        if (list != null) {
            return z0_2.R(list)
        }
        return ArrayList<PreviewData?>()
    }

    @JvmStatic
    fun buildPreviewKey(index: Int): String =
        "wallpaper_preview_$index"
}
