package com.hk.dordarex.base.mvvm

import androidx.core.view.WindowInsetsCompat
import kotlinx.coroutines.flow.FlowCollector

class HostInsetsCollectorSecond<T>(
    private val fragment: FeatureBaseVmFragment<*>
) : FlowCollector<T> {
    override suspend fun emit(value: T) {
        // A value that is not WindowInsetsCompat throws ClassCastException here.
        FeatureBaseVmFragment.applyWindowInsets(fragment, value as WindowInsetsCompat)
    }
}
