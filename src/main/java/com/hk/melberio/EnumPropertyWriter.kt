package com.hk.melberio

import app.prefs2.KeyValueStore

class EnumPropertyWriter() : (KeyValueStore, String, AccountInfo?) -> Unit {

    override fun invoke(
        p1: KeyValueStore,
        p2: String,
        p3: AccountInfo?
    ) {
        // Only the constant's name is stored, so renaming a constant orphans saved values.
        p1.putString(p2, (p3 as Enum<*>).name)
    }
}
