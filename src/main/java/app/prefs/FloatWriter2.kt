/*
 * Parses the text as a float and stores it; non-numeric text makes toFloat throw.
 */
package app.prefs

import app.prefs2.KeyValueStore

class FloatWriter2 : Function3<KeyValueStore, String, String, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: String) {
        store.putFloat(key, value.toFloat())
    }
}
