/*
 * Factory supplier object whose invoke throws NullPointerException rather than returning any
 * factory.
 */
package com.hk.quademex.mvvm

import androidx.lifecycle.ViewModelProvider

internal object FallbackViewModelFactory : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        throw NullPointerException()
    }
}
