package app.prefs

import functions.TriFunction
import app.prefs2.KeyValueStore

internal class StringOrDefaultReader2 : TriFunction<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean): Boolean {
        val fallback = v.toString()
        return (kv.getString(k, fallback) ?: fallback).toBoolean()
    }
}
