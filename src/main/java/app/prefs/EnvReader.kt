/*
 * Returns the string stored under k, or value when the store yields null.
 */
package app.prefs

import app.prefs2.KeyValueStore

object EnvReader: Function3<KeyValueStore,String, String, String> {
    override fun invoke(kv: KeyValueStore, k: String, value: String) =
        kv.getString(k,value) ?: value
}
