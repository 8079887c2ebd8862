/*
 * Stores Long v under k as decimal text, so 42L becomes "42".
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class LongEnumPrefWriter : (KeyValueStore, String, Long) -> Unit {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: Long
    ) {
        m.putString(k, v.toString())
    }


}
