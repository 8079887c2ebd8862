/*
 * Registry, one per host, of view models made by its lazy delegates, each with the store owner it
 * came from and whether its effects are collected. Hosts read registrations to bind and subscribe;
 * clear unbinds all and empties the map.
 */
package com.hk.quademex.mvvm

import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner

/**
 * 每个 [MvvmHost] 实例持有的 VM 注册表。
 */
class DataBindingVmDelegate<DB : ViewDataBinding>(
    val host: MvvmHost<DB>,
) {
    /**
     * 每个 VM 的动态绑定状态。
     */
    data class VmRegistration(
        var owner: ViewModelStoreOwner?,
        var uiEffectSubscribed: Boolean,
    )

    internal val registrations = mutableMapOf<BaseViewModel, VmRegistration>()

    fun clear() {
        val entries = registrations.entries
        for ((vm, _) in entries) {
            vm.host = null
        }
        registrations.clear()
    }

    /**
     * 首次访问时创建并登记 VM；未提供 owner 时以宿主自身作为 ViewModelStoreOwner。
     */
    fun <VM : BaseViewModel> lazyViewModel(
        viewModelClass: Class<VM>,
        ownerSupplier: () -> ViewModelStoreOwner? = StoreOwnerProvider,
        factorySupplier: () -> ViewModelProvider.Factory = ViewModelFactoryProvider,
    ): Lazy<VM> {
        return lazy(LazyThreadSafetyMode.NONE) {
            // With the default supplier returning null, the host itself must be a
            // ViewModelStoreOwner or this cast throws ClassCastException.
            val owner = ownerSupplier() ?: host as ViewModelStoreOwner
            val viewModel = ViewModelProvider(owner, factorySupplier())[viewModelClass]
            registrations[viewModel] = VmRegistration(owner, false)
            viewModel
        }
    }
}
