/*
 * Encodes Boolean v as 1L or 0L under k. LongPrefReader decodes this form with its nonzero test.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class LongPrefWriter :
    (KeyValueStore, String, Boolean) -> Unit {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: Boolean
    ) {
        m.putLong(k, if (v) 1L else 0L)
    }


}
