/*
 * Gives a feature-level handler the first chance at each UI effect, and only effects it reports as
 * unhandled fall through to the inherited handling in super.
 */
package com.hk.dordarex.base.mvvm

import androidx.databinding.ViewDataBinding
import com.hk.quademex.mvvm.UiEffect
import viewmodel.BaseVmBindingFragment

abstract class BaseBindingFragment<DB : ViewDataBinding> : BaseVmBindingFragment<DB>() {

    private var effectHandler: FeatureUiEffectHandler? = null

    final override fun handleEffect(effect: UiEffect) {
        // The handler is created lazily on the first effect.
        val handler = effectHandler ?: FeatureUiEffectHandler(this, null).also { effectHandler = it }
        if (handler.handleEffect(effect)) return
        super.handleEffect(effect)
    }

    override fun onDestroy() {
        // Clearing the handler drops its reference to this fragment; a later effect would build a
        // fresh one.
        effectHandler = null
        super.onDestroy()
    }
}
