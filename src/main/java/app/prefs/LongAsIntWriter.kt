/*
 * Narrows a Long to Int, keeping its low 32 bits, before calling putInt.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class LongAsIntWriter : Function3<KeyValueStore, String, Long, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: Long) { kv.putInt(v.toInt(), k) }
}
