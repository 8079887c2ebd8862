/*
 * Drops a FragmentViewBindingDelegate's cached binding when the observed lifecycle reaches
 * onDestroy, so the next read builds a new one.
 */
package com.hk.quademex.utils

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class FragmentViewBindingDelegateObserver(val delegate: FragmentViewBindingDelegate<*>) : DefaultLifecycleObserver {
    override fun onDestroy(owner: LifecycleOwner) {
        delegate.binding = null
    }
}
