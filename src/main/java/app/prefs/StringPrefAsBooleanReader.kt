/*
 * Reads k as a string defaulting to value's text; only "true" in any letter case gives true, and
 * null falls back to value.
 */
package app.prefs

import app.prefs2.KeyValueStore

class StringPrefAsBooleanReader: Function3<KeyValueStore,String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, value: Boolean) =
        (kv.getString(k,value.toString())?.toBoolean() ?: value)
}
