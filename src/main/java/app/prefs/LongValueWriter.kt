/*
 * Writes a long under a key through the store's putLong.
 */
package app.prefs

import app.prefs2.KeyValueStore

class LongValueWriter : Function3<KeyValueStore, String, Long, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Long) {
        store.putLong(key, value)
    }
}
