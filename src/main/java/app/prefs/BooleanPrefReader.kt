/*
 * Reads a Boolean under key k through getBoolean, with v as the fallback.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal object BooleanPrefReader :
    (KeyValueStore, String, Boolean) -> Boolean {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: Boolean
    ) = m.getBoolean(k, v)


}
