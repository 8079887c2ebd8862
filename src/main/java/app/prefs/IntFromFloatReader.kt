/*
 * Reads a float under k and truncates it toward zero, so 2.7f gives 2 and -2.7f gives -2.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class IntFromFloatReader : Function3<KeyValueStore, String, Int, Int> {
    override fun invoke(kv: KeyValueStore, k: String, v: Int): Int =
        kv.getFloat(k, v.toFloat()).toInt()
}
