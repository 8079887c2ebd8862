/*
 * Stores the value as the name of its enum constant. A null or non-enum value makes the cast
 * throw.
 */
package com.hk.melberio

import app.prefs2.KeyValueStore

class EnumPropertyWriter() : (KeyValueStore, String, AccountInfo?) -> Unit {

    override fun invoke(
        store: KeyValueStore,
        key: String,
        value: AccountInfo?
    ) {
        store.putString(key, (value as Enum<*>).name)
    }
}
