/*
 * Stores a Boolean as the float 1f or 0f, which FloatAsBooleanReader2 reads back as true or false.
 */
package app.prefs

import app.prefs2.KeyValueStore

internal class FloatWriter3 : Function3<KeyValueStore, String, Boolean, Unit> {
    override fun invoke(kv: KeyValueStore, k: String, v: Boolean) { kv.putFloat(k, if (v) 1f else 0f) }
}
