/*
 * Reads the text under k and parses it as a Boolean. When getString returns null, it parses the
 * default's text instead.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class StringOrDefaultReader2 : Function3<KeyValueStore, String, Boolean, Boolean> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean): Boolean {
        val fallback = v.toString()
        // Only "true", in any letter case, parses as true; "yes" or "1" give false.
        return (kv.getString(k, fallback) ?: fallback).toBoolean()
    }
}
