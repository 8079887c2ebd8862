/*
 * Adapts KeyValueStore.putFloat to a three-argument function value that returns Unit.
 */
package com.hk.melberio

import app.prefs2.KeyValueStore

class PutFloatWriter : (KeyValueStore, String, Float) -> Unit {
    override fun invoke(kv: KeyValueStore, key: String, value: Float) {
        kv.putFloat(key, value)
    }
}
