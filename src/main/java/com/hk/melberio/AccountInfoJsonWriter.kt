/*
 * Saves an AccountInfo under a key as Gson JSON. A null value removes the key rather than storing
 * anything.
 */
package com.hk.melberio

import com.hk.quademex.utils.GsonProvider
import app.prefs2.KeyValueStore

object AccountInfoJsonWriter : (KeyValueStore, String, AccountInfo?) -> Unit {

    override fun invoke(store: KeyValueStore, key: String, value: AccountInfo?) {
        if (value == null) {
            store.remove(key)
        } else {
            val json = GsonProvider.gson.toJson(value)
            store.putString(key, json)
        }
    }
}
