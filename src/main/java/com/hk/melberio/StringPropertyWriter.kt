package com.hk.melberio

import app.prefs2.KeyValueStore

/**
 * Same shape as the other store functions: store, key, value.
 */
class StringPropertyWriter() : (KeyValueStore, String, AccountInfo?) -> Unit {

    override fun invoke(store: KeyValueStore, key: String, value: AccountInfo?) {
        store.putString(key, value as String)
    }
}
