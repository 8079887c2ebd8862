/*
 * Reads a string as a function value, and returns the default when the store gives null.
 */
package com.hk.melberio

import app.prefs2.KeyValueStore

class GetStringReader : (KeyValueStore, String, String) -> String {
    override fun invoke(kv: KeyValueStore, key: String, defaultValue: String): String {
        return kv.getString(key, defaultValue)?:defaultValue
    }
}
