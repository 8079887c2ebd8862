/*
 * Saves a Boolean as a Long: 1L for true and 0L for false.
 */
package app.prefs

import app.prefs2.KeyValueStore

class LongPrefSetter2 : Function3<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean) {
        kv.putLong(k, if (v) 1L else 0L)
    }
}
