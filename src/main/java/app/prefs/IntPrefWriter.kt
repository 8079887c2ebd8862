/*
 * Parses v as Int and passes it, then the key k, to putInt. Text in v that is not a number throws.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class IntPrefWriter :
    (KeyValueStore, String, String) -> Unit {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: String
    ) {
        m.putInt(v.toInt(), k)
    }


}
