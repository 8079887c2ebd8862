/*
 * Wraps KeyValueStore.getLong as a function value taking store, key and default.
 */
package com.hk.melberio

import app.prefs2.KeyValueStore

class GetLongReader : (KeyValueStore, String, Long) -> Long {
    override fun invoke(kv: KeyValueStore, key: String, defaultValue: Long): Long {
        return kv.getLong(key, defaultValue)
    }
}
