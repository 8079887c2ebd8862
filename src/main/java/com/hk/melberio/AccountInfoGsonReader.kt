package com.hk.melberio

import com.hk.quademex.utils.GsonProvider
import java.lang.reflect.Type
import app.prefs2.KeyValueStore

class AccountInfoGsonReader(val type: Type) :
    (KeyValueStore, String, AccountInfo?) -> AccountInfo? {

    /**
     * Falls back to p3 when the key check fails, the key is absent, or the JSON is malformed or
     * parses to null.
     */
    override fun invoke(p1: KeyValueStore, p2: String, p3: AccountInfo?): AccountInfo? {
        if (!p1.contains(p2)) return p3
        val json = p1.getString(p2, null) ?: return p3
        return try {
            GsonProvider.gson.fromJson<AccountInfo>(json, type) ?: p3
        } catch (e: Exception) {
            p3
        }
    }
}
