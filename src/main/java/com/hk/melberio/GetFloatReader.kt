/*
 * Wraps KeyValueStore.getFloat as a function value taking store, key and default.
 */
package com.hk.melberio

import app.prefs2.KeyValueStore

class GetFloatReader : (KeyValueStore, String, Float) -> Float {
    override fun invoke(kv: KeyValueStore, key: String, defaultValue: Float): Float {
        return kv.getFloat(key, defaultValue)
    }
}
