/*
 * Stores value under k as a long, 1L for true and 0L for false.
 */
package app.prefs

import app.prefs2.KeyValueStore

class LongPrefWriter2: Function3<KeyValueStore,String, Boolean, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, value: Boolean) {
        kv.putLong(k,if (value) 1L else 0L)
    }
}
