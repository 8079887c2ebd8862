/*
 * Widens an Int to Long and stores it with putLong, so no value is lost.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class IntAsLongWriter : Function3<KeyValueStore, String, Int, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: Int) { kv.putLong(k, v.toLong()) }
}
