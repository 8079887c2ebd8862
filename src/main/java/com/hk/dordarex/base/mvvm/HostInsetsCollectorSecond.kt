package com.hk.dordarex.base.mvvm

import androidx.core.view.m2_2
import kotlinx.coroutines.flow.FlowCollector

class HostInsetsCollectorSecond<T>(
    private val fragment: FeatureBaseVmFragment
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not m2_2 throws ClassCastException here.
        fragment.onInsetsChanged(value as m2_2)
    }
}
