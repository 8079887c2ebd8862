/*
 * Adapts KeyValueStore.putLong to a three-argument function value that returns Unit.
 */
package com.hk.melberio

import app.prefs2.KeyValueStore

class PutLongWriter : (KeyValueStore, String, Long) -> Unit {
    override fun invoke(kv: KeyValueStore, key: String, value: Long) {
        kv.putLong(key, value)
    }
}
