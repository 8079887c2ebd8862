/*
 * Writes the given string under k unchanged, through putString.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class EnumNameWriter : Function3<KeyValueStore, String, String, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: String) {
                kv.putString(k, v)
    }
}
