package app.prefs

import app.prefs2.KeyValueStore

/**
 * Reads an Int saved as text and falls back to the default's text when the key is missing or null.
 * For example, default 5 with no key gives "5" and then 5.
 */
class StringToIntPrefGetter : Function3<KeyValueStore, String, Int, Int> {
    override fun invoke(kv: KeyValueStore, k: String, v: Int): Int {
        val defaultString = v.toString()
        return (kv.getString(k, defaultString) ?: defaultString).toInt()
    }
}
