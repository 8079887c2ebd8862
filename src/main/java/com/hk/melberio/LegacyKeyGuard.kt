package com.hk.melberio

import app.prefs2.KeyValueStore

/**
 * Passes p3 through unless the key holds a string, in which case it throws NullPointerException.
 */
class LegacyKeyGuard() : (KeyValueStore, String, AccountInfo?) -> AccountInfo? {

    override fun invoke(
        p1: KeyValueStore,
        p2: String,
        p3: AccountInfo?
    ): AccountInfo? {
        if (p1.contains(p2) && p1.getString(p2, null) != null) {
            // A stored string value cannot be returned as AccountInfo
            throw NullPointerException()
        }
        return p3
    }
}
