/*
 * Default factory supplier for lazyViewModel; invoking it throws NullPointerException without
 * returning a factory.
 */
package com.hk.quademex.mvvm

import androidx.lifecycle.ViewModelProvider

internal object ViewModelFactoryProvider : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        throw NullPointerException()
    }
}
