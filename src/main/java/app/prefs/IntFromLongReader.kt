/*
 * Reads a Long under k and keeps only its low 32 bits, so 4294967297 becomes 1.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class IntFromLongReader : Function3<KeyValueStore, String, Int, Int> {
    override fun invoke(kv: KeyValueStore, k: String, v: Int): Int =
        kv.getLong(k, v.toLong()).toInt()
}
