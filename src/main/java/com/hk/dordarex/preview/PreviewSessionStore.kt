package com.hk.dordarex.preview

/**
 * Process-wide lists keyed by session id; entries stay until removed, in insertion order.
 */
object PreviewSessionStore {
    @JvmField
    val sessionPreviews: LinkedHashMap<String?, MutableList<PreviewData?>?> =
        LinkedHashMap<String?, MutableList<PreviewData?>?>()
}
