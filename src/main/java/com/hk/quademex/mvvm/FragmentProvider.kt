/*
 * Supplier of a BaseVmFragment whose invoke always returns null.
 */
package com.hk.quademex.mvvm

import androidx.databinding.ViewDataBinding

internal object FragmentProvider : () -> BaseVmFragment<ViewDataBinding>? {
    override fun invoke(): BaseVmFragment<ViewDataBinding>? = null
}
