package com.hk.dordarex.preview

import android.os.Bundle
import android.view.View

/**
 * extras defaults to null, so callers with no extra arguments may omit it.
 */
data class PreviewLaunchRequest(
    val type: PreviewType,
    val sharedView: View,
    val images: List<PreviewData>,
    val initialIndex: Int,
    val extras: Bundle? = null,
)
