package com.hk.melberio

import com.hk.quademex.utils.GsonProvider
import app.prefs2.KeyValueStore

/**
 * Same shape as the other store functions: store, key, value.
 */
class StringPropertyWriter() : (KeyValueStore, String, AccountInfo?) -> Unit {

    override fun invoke(store: KeyValueStore, key: String, value: AccountInfo?) {
        // The account is stored as its JSON string; null is stored as "null".
        store.putString(key, GsonProvider.gson.toJson(value))
    }
}
