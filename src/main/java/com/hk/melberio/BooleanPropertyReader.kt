package com.hk.melberio

import app.prefs2.KeyValueStore

class BooleanPropertyReader() : (KeyValueStore, String, AccountInfo?) -> AccountInfo? {

    override fun invoke(
        p1: KeyValueStore,
        p2: String,
        p3: AccountInfo?
    ): AccountInfo? {
        // p3 is the default, returned when the key is absent.
        return p1.getBoolean(p2, p3 as Boolean) as AccountInfo?
    }
}
