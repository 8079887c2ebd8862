/*
 * Stores a Boolean as text, so true is saved under the key as the string "true".
 */
package app.prefs

import app.prefs2.KeyValueStore

class BooleanStringPrefSetter : Function3<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(kv: KeyValueStore, key: String, value: Boolean) {
        kv.putString(key, value.toString())
    }
}
