/*
 * Adapts a LifecycleObserverAttacher into a LiveData Observer, passing each emitted value to its
 * invoke.
 */
package com.hk.quademex.utils

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(private val function: LifecycleObserverAttacher) : Observer<Any?>,
    FunctionAdapter {
    override fun getFunctionDelegate(): Function<*> {
        return function
    }

    override fun onChanged(t: Any?) {
        function.invoke(t)
    }

    /**
     * Equality follows the wrapped function, and hashCode matches it, so two adapters around one
     * attacher compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (other is Observer<*> && other is FunctionAdapter) {
            return function == other.getFunctionDelegate()
        }
        return false
    }

    override fun hashCode(): Int {
        return function.hashCode()
    }
}
