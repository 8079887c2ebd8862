/*
 * Singleton reader returning the store's getLong result for a key and the given default.
 */
package app.prefs

import app.prefs2.KeyValueStore

object LongOrDefaultReader : Function3<KeyValueStore, String, Long, Long> {
    override fun invoke(store: KeyValueStore, key: String, default: Long): Long {
        return store.getLong(key, default)
    }
}
