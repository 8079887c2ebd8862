/*
 * Returns the int stored under k, or value when k is absent.
 */
package app.prefs

import app.prefs2.KeyValueStore

object ScoreReader: Function3<KeyValueStore,String, Int, Int> {
    override fun invoke(kv: KeyValueStore, k: String, value: Int) = kv.getInt(k,value)
}
