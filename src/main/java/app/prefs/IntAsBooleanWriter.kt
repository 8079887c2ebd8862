/*
 * Stores a nonzero value as true and zero as false under k.
 */
package app.prefs

import app.prefs2.KeyValueStore

class IntAsBooleanWriter: Function3<KeyValueStore,String, Int, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, value: Int) {
        kv.putBoolean(k,value != 0)
    }
}
