/*
 * Parses v as Long and stores it under k. Text that is not a number throws NumberFormatException.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class LongValuePrefWriter : (KeyValueStore, String, String) -> Unit {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: String
    ) {
        m.putLong(k, v.toLong())
    }


}
