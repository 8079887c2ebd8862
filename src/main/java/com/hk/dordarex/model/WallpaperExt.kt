/*
 * Plain holder of subscription state, batch ID, unique ID and source string.
 */
package com.hk.dordarex.model

data class WallpaperExt(
    val isSubscribe: Boolean,
    val batchId: Long = 0L,
    val uniqueId: String = "",
    val source: String
)
