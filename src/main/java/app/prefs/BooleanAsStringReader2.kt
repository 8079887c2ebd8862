/*
 * Reads a Boolean under k and returns it as text. The string default is parsed first, so "TRUE"
 * yields "true" and "1" yields "false".
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class BooleanAsStringReader2 : Function3<KeyValueStore, String, String, String> {
    override fun invoke(kv: KeyValueStore, k: String, v: String): String =
        kv.getBoolean(k, v.toBoolean()).toString()
}
