/*
 * Stores a nonzero value as true and 0L as false under k.
 */
package app.prefs

import app.prefs2.KeyValueStore

class LongAsBooleanPrefWriter: Function3<KeyValueStore,String, Long, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, value: Long) {
        kv.putBoolean(k,value != 0L)
    }
}
