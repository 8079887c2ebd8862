/*
 * Creates one PreferenceDelegate per delegated property when Kotlin calls provideDelegate, using
 * the property name as key unless an explicit key was given, and adds each delegate to the owning
 * PreferenceStore's delegates list.
 */
package app.prefs2

import kotlin.properties.PropertyDelegateProvider
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

class PreferenceDelegateFactory<T>(
    private val store: PreferenceStore,
    private val initialValue: T,
    private val key: String?,
    private val getter: (KeyValueStore, String, T) -> T?,
    private val setter: (KeyValueStore, String, T) -> Unit,
    private val onChanged: ((T) -> Any?)?
) : PropertyDelegateProvider<Any?, ReadWriteProperty<Any?, T>> {
    override operator fun provideDelegate(thisRef: Any?, property: KProperty<*>): PreferenceDelegate<T> {
        val actualKey = this.key ?: property.name
        val delegate = PreferenceDelegate<T>(store.store, actualKey, initialValue, getter, setter, onChanged)
        // Locking on the store keeps concurrent additions to the shared delegates list from
        // interleaving.
        synchronized(store) {
            store.delegates.add(delegate)
        }
        return delegate
    }
}
