/*
 * Adapts a KeyValueStore int write to a three-argument function value.
 */
package com.hk.melberio

import app.prefs2.KeyValueStore

class PutIntWriter : (KeyValueStore, String, Int) -> Unit {
    override fun invoke(kv: KeyValueStore, key: String, value: Int) {
        kv.putInt(value, key)
    }
}
