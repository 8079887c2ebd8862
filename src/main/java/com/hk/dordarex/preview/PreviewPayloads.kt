/*
 * Holds a single marker object, compared by identity, that is passed as a payload to ask for an
 * image-only reload.
 */
package com.hk.dordarex.preview

/**
 * 预览页适配器局部刷新使用的 payload。
 */
object PreviewPayloads {
    val VISIBILITY_PAYLOAD = Any()
}
