/*
 * Encodes Boolean v as 1 or 0 and passes it, then the key k, to putInt.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class IntValuePrefWriter :
    (KeyValueStore, String, Boolean) -> Unit {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: Boolean
    ) {
        m.putInt(if (v) 1 else 0, k)
    }


}
