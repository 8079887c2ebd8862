/*
 * Encodes Boolean v as 1f for true and 0f for false. FloatPrefReader reads it back by testing for
 * nonzero.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class FloatValuePrefWriter : (KeyValueStore, String, Boolean) -> Unit {
    override fun invoke(
        m: KeyValueStore,
        k: String,
        v: Boolean
    ) {
        m.putFloat(k, if (v) 1f else 0f)
    }


}
