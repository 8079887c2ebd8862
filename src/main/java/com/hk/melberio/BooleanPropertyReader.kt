package com.hk.melberio

import app.prefs2.KeyValueStore

class BooleanPropertyReader() : (KeyValueStore, String, AccountInfo?) -> AccountInfo? {

    override fun invoke(
        store: KeyValueStore,
        key: String,
        defaultValue: AccountInfo?
    ): AccountInfo? {
        // defaultValue is returned when the key is absent.
        return store.getBoolean(key, defaultValue as Boolean) as AccountInfo?
    }
}
