/*
 * Reads k as an int, using value narrowed by toInt as the default, then widens the result to Long.
 */
package app.prefs

import app.prefs2.KeyValueStore

class IntAsLongPrefReader: Function3<KeyValueStore,String, Long, Long> {
    override fun invoke(kv: KeyValueStore, k: String, value: Long) = kv.getInt(k,value.toInt()).toLong()
}
