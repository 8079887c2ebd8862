/*
 * Parses the String value as an Int before storing it; non-numeric text such as "abc" makes toInt
 * throw NumberFormatException.
 */
package app.prefs

import app.prefs2.KeyValueStore

// setter：kv.putInt(value.toInt(), key)
class IntSetterString : Function3<KeyValueStore, String, String, Unit> {
    override fun invoke(
        kv: KeyValueStore,
        key: String,
        default: String,
    ) {
        kv.putInt(default.toInt(), key)
    }
}
