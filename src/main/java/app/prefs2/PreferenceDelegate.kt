package app.prefs2

import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PreferenceDelegate<T>(
    kvStore: ViewModelBinder,
    private val key: String,
    private val defaultValue: Any?,
    private val getter: (KeyValueStore, String, Any?) -> Any?,
    private val setter: (KeyValueStore, String, Any?) -> Unit,
    private val onChanged: ((Any?) -> Unit)?
) : ReadWriteProperty<Any?, T> {
    private val store: KeyValueStore = kvStore
    /**
     * Read once at creation; later writes to the same key elsewhere are not seen.
     */
    private var value: Any? = getter.invoke(kvStore, key, defaultValue)

    override fun getValue(thisRef: Any?, property: KProperty<*>): T {
        @Suppress("UNCHECKED_CAST")
        return value as T
    }

    override fun setValue(thisRef: Any?, property: KProperty<*>, value: T) {
        // An equal value (==) skips both the write and onChanged.
        if (this.value == value) {
            return
        }

        // The cache is updated before onChanged, so the callback reads the new value.
        this.value = value
        setter.invoke(store, key, value)
        onChanged?.invoke(value)
    }
}
