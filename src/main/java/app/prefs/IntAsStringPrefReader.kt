/*
 * Reads k as an int, using value parsed as an int as the default, and returns decimal text; a
 * non-numeric value throws NumberFormatException.
 */
package app.prefs

import app.prefs2.KeyValueStore

class IntAsStringPrefReader: Function3<KeyValueStore,String, String, String> {
    override fun invoke(kv: KeyValueStore, k: String, value: String) =
        kv.getInt(k,value.toInt()).toString()
}
