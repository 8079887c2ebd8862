/*
 * Converts v to "true" or "false" and uses it when nothing or null comes back for k. It then
 * parses the text, so any value except "true", ignoring case, becomes false.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class StringPrefReader :
    (KeyValueStore, String, Boolean) -> Boolean {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: Boolean
    ) = v.toString().let { default ->
        m.getString(k, default) ?: default
    }.toBoolean()

}
