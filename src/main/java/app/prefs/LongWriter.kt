/*
 * Singleton writer handing a key and a long to the store's putLong.
 */
package app.prefs

import app.prefs2.KeyValueStore

object LongWriter : Function3<KeyValueStore, String, Long, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Long) {
        store.putLong(key, value)
    }
}
