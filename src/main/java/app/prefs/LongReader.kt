/*
 * Reads a key's long through the store's getLong, forwarding the default.
 */
package app.prefs

import app.prefs2.KeyValueStore

class LongReader : Function3<KeyValueStore, String, Long, Long> {
    override fun invoke(store: KeyValueStore, key: String, default: Long): Long {
        return store.getLong(key, default)
    }
}
