/*
 * Flow collector that hands each emitted effect to the registry host's handleEffect, on the
 * collecting coroutine.
 */
package com.hk.quademex.mvvm

import androidx.databinding.ViewDataBinding
import kotlinx.coroutines.flow.FlowCollector

internal class UiEffectCollector<DB : ViewDataBinding>(private val registry: DataBindingVmDelegate<DB>) :
  FlowCollector<UiEffect> {
  override suspend fun emit(value: UiEffect) {
    registry.host.handleEffect(value)
  }
}
