package com.hk.melberio

import com.hk.quademex.utils.GsonProvider
import java.lang.reflect.Type
import app.prefs2.KeyValueStore

class AccountInfoGsonReader(val type: Type) :
    (KeyValueStore, String, AccountInfo?) -> AccountInfo? {

    /**
     * Falls back to defaultValue when the key check fails, the key is absent, or the JSON is
     * malformed or parses to null.
     */
    override fun invoke(store: KeyValueStore, key: String, defaultValue: AccountInfo?): AccountInfo? {
        if (!store.contains(key)) return defaultValue
        val json = store.getString(key, null) ?: return defaultValue
        return try {
            GsonProvider.gson.fromJson<AccountInfo>(json, type) ?: defaultValue
        } catch (e: Exception) {
            defaultValue
        }
    }
}
