/*
 * Creates a Fragment's view binding lazily on first read and caches it in binding, which
 * FragmentViewBindingDelegateObserver resets to null.
 */
package com.hk.quademex.utils

import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

class FragmentViewBindingDelegate<T : ViewBinding>(
    fragment: Fragment,
    val factory: (Fragment) -> T
) : ReadOnlyProperty<Fragment, T> {
    var binding: ViewBinding? = null

    init {
        // LiveData.observe must run on the main thread, so construct this delegate there.
        fragment.viewLifecycleOwnerLiveData.observe(fragment, FunctionObserver(LifecycleObserverAttacher(this)))
    }

    @Suppress("UNCHECKED_CAST")
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        binding as T? ?: factory(thisRef).also { binding = it }
}
