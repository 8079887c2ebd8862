package com.hk.melberio

import com.hk.quademex.utils.GsonProvider
import app.prefs2.KeyValueStore

object AccountInfoJsonWriter : (KeyValueStore, String, AccountInfo?) -> Unit {

    override fun invoke(p1: KeyValueStore, p2: String, p3: AccountInfo?) {
        // Null removes the key rather than storing "null", so readers fall back to their default.
        if (p3 == null) {
            p1.remove(p2)
        } else {
            val json = GsonProvider.gson.toJson(p3)
            p1.putString(p2, json)
        }
    }
}
