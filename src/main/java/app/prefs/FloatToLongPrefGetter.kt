/*
 * Reads the key as a float, using the Long default converted to float, and truncates the result
 * toward zero, so 2.9f gives 2.
 */
package app.prefs

import app.prefs2.KeyValueStore

class FloatToLongPrefGetter : Function3<KeyValueStore, String, Long, Long> {
    override fun invoke(kv: KeyValueStore, k: String, v: Long): Long {
        return kv.getFloat(k, v.toFloat()).toLong()
    }
}
