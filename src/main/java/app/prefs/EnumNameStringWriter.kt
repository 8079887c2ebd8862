/*
 * Writes a Boolean under k as its text form, "true" or "false", through putString.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class EnumNameStringWriter : Function3<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean) {
        kv.putString(k, v.toString())
    }
}
