/*
 * Holds the attribution eid in a volatile static field for Java.
 */
package com.hk.dordarex.attribution

/**
 * 运行时状态容器，保存归因 eid；未设置时为 null。
 */
class AttributionState : AttributionMarker {
    companion object {
        @JvmField
        @Volatile
        var eid: String? = null
    }
}
