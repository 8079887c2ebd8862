/*
 * Writes String v under key k unchanged through putString.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class EnumPrefWriter : (KeyValueStore, String, String) -> Unit {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: String
    ) {
        m.putString(k, v)
    }


}
