/*
 * Stores value under k as the int 1 or 0, through putInt's int-then-key argument order.
 */
package app.prefs

import app.prefs2.KeyValueStore

class IntPrefRemover: Function3<KeyValueStore,String, Boolean, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, value: Boolean) {
        kv.putInt(if (value) 1 else 0,k)
    }
}
