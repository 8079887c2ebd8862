/*
 * Reads a long under k and returns it as decimal text. The default is v parsed as Long, so "5"
 * with nothing stored gives "5".
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class LongAsStringPrefReader : (KeyValueStore, String, String) -> String {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: String
    ) = m.getLong(k, v.toLong()).toString()

}
