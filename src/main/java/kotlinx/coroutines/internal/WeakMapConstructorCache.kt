package kotlinx.coroutines.internal

import java.util.WeakHashMap
import java.util.concurrent.locks.ReentrantReadWriteLock

/**
 * Singleton: the init block runs once, on first access to WeakMapConstructorCache.
 */
internal object WeakMapConstructorCache : ConstructorCache() {
    init {
        // The lock and the map are built when the class loads but are not kept.
        ReentrantReadWriteLock()
        WeakHashMap<Any, Any>()
    }
}
