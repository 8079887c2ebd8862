/*
 * Writes the Long value under the key with putLong, with no conversion.
 */
package app.prefs

import app.prefs2.KeyValueStore

object DismissedAtSetter : Function3<KeyValueStore, String, Long, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: Long) {
        kv.putLong(k, v)
    }
}
