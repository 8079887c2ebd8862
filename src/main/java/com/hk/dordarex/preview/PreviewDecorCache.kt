/*
 * Global WeakHashMap, exposed as a Java field, whose entries go away once their key is otherwise
 * unreachable.
 */
package com.hk.dordarex.preview

import java.util.WeakHashMap

object PreviewDecorCache {
    @JvmField
    val cache: WeakHashMap<Any?, Any?> = WeakHashMap<Any?, Any?>()
}
