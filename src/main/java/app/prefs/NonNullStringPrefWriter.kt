/*
 * Stores value under k as a string without any conversion.
 */
package app.prefs

import app.prefs2.KeyValueStore

object NonNullStringPrefWriter: Function3<KeyValueStore,String, String, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, value: String) {
        kv.putString(k,value)
    }
}
