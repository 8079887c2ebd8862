package com.hk.melberio

import app.prefs2.KeyValueStore

/**
 * Passes defaultValue through unless the key holds a string, in which case it throws
 * NullPointerException.
 */
class LegacyKeyGuard() : (KeyValueStore, String, AccountInfo?) -> AccountInfo? {

    override fun invoke(
        store: KeyValueStore,
        key: String,
        defaultValue: AccountInfo?
    ): AccountInfo? {
        if (store.contains(key) && store.getString(key, null) != null) {
            // A stored string value cannot be returned as AccountInfo
            throw NullPointerException()
        }
        return defaultValue
    }
}
