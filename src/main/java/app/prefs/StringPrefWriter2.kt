/*
 * Stores value under k as the string true or false.
 */
package app.prefs

import app.prefs2.KeyValueStore

class StringPrefWriter2: Function3<KeyValueStore,String, Boolean, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, value: Boolean) {
        kv.putString(k,value.toString())
    }
}
