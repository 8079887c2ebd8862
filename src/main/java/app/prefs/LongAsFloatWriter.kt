/*
 * Stores the long as a float, so large values round, e.g. 16777217L is written as 16777216f.
 */
package app.prefs

import app.prefs2.KeyValueStore

class LongAsFloatWriter : Function3<KeyValueStore, String, Long, Unit> {
    override fun invoke(store: KeyValueStore, key: String, value: Long) {
        store.putFloat(key, value.toFloat())
    }
}
