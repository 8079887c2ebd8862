/*
 * Writes v as the text "true" or "false". StringBoolPrefReader parses this form back.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class StringPrefWriter : (KeyValueStore, String, Boolean) -> Unit {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: Boolean
    ) {
        m.putString(k, v.toString())
    }


}
