package com.hk.melberio

import app.prefs2.KeyValueStore

/**
 * Same shape as the other store functions: store, key, value.
 */
class StringPropertyWriter() : (KeyValueStore, String, AccountInfo?) -> Unit {

    override fun invoke(p1: KeyValueStore, p2: String, p3: AccountInfo?) {
        p1.putString(p2, p3 as String)
    }
}
