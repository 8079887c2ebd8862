package com.hk.quademex.mvvm

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.LifecycleOwner

/**
 * 绑定宿主：提供 DataBinding、LifecycleOwner 与 UiEffect 处理。
 */
interface MvvmHost<DB : ViewDataBinding> {
    /** 设置给 DataBinding 的 LifecycleOwner。 */
    val lifecycleOwner: LifecycleOwner

    /** 默认 UiEffect 处理。 */
    fun handleEffect(effect: UiEffect)

    /** 反射 inflate 用。 */
    val bindingClass: Class<DB>

    /** 当前 DataBinding 实例。 */
    val binding: DB

    /**
     * 订阅 UiEffect 所用的 LifecycleOwner。
     *
     * - Fragment 为 viewLifecycleOwner。
     * - Activity 为其自身。
     */
    val owner: LifecycleOwner
}
