/*
 * Parses the string and stores it with putLong; text that is not a whole number makes toLong throw
 * NumberFormatException.
 */
package app.prefs

import app.prefs2.KeyValueStore

class StringLongPrefSetter : Function3<KeyValueStore, String, String, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: String) {
        kv.putLong(k, v.toLong())
    }
}
