/*
 * Backs a delegated property with one preference key: the value is read once at construction
 * through the getter, served from memory afterwards, and on assignment written through the setter
 * and then reported to onChanged.
 */
package app.prefs2

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PreferenceDelegate<T>(
    kvStore: ViewModelBinder,
    val key: String,
    val defaultValue: T,
    val getter: (KeyValueStore, String, T) -> T?,
    private val setter: (KeyValueStore, String, T) -> Unit,
    private val onChanged: ((T) -> Any?)?
) : ReadWriteProperty<Any?, T> {
    val preferences: KeyValueStore = kvStore
    var value: T? = getter.invoke(kvStore, key, defaultValue)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // Equal values, compared with equals, skip both the write and the onChanged callback.
        if (this.value == value) {
            return
        }

        this.value = value
        setter.invoke(preferences, key, value)
        onChanged?.invoke(value)
    }
}
