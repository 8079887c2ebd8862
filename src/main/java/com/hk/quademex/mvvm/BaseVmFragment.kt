/*
 * Base fragment that inflates its DataBinding class for each view and keeps view models from
 * registry bound and their effects collected. After onViewCreated and every onStart, each
 * registered view model gets its host again and, once per view, a collector tied to the view
 * lifecycle that passes effects to UiEffectHandler with the hosting activity. onDestroyView
 * unbinds hosts and resets the subscription flags so the next view subscribes again; onDestroy
 * drops the registry.
 */
package com.hk.quademex.mvvm

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.ViewDataBinding
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import app.binding2.ViewBindingInflater
import kotlinx.coroutines.launch

open class BaseVmFragment<DB : ViewDataBinding> : Fragment(), MvvmHost<DB> {

    private var backingBinding: DB? = null

    /** 懒创建注册表（首次访问时创建）。 */
    val registry: DataBindingVmDelegate<DB> by lazy { DataBindingVmDelegate(this) }

    final override val bindingClass: Class<DB> by lazy { resolveBindingClass<DB>(javaClass) }

    final override val lifecycleOwner: LifecycleOwner get() = viewLifecycleOwner
    final override val owner: LifecycleOwner get() = viewLifecycleOwner

    override fun handleEffect(effect: UiEffect) = UiEffectHandler.handleEffect(effect, requireActivity())

    /** DataBinding 实例（仅在 onCreateView 与 onDestroyView 之间可用）。 */
    final override val binding: DB
        get() = backingBinding
            ?: throw IllegalArgumentException("binding 仅在 onCreateView 与 onDestroyView 之间可用")

    final override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val inflated = ViewBindingInflater.justInflate(registry.host.bindingClass, inflater, container)
        backingBinding = inflated
        // Uses viewLifecycleOwner, so binding observers stop with the view rather than with the
        // fragment.
        registry.host.binding.lifecycleOwner = registry.host.lifecycleOwner
        return inflated.root
    }

    final override fun onDestroy() {
        registry.clear()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // View 销毁后解绑 host，并重置订阅标记，以便下次 onViewCreated 重新订阅 Effect
        registry.registrations.forEach { (vm, registration) ->
            if (registration.owner != null) vm.host = null
            // Reset for every entry, even those without an owner, because the old collector ended
            // with the old view's lifecycle scope.
            registration.uiEffectSubscribed = false
        }
        backingBinding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindRegisteredViewModels()
    }

    /**
     * Runs again at every start, so a view model first read after super.onViewCreated (the
     * subclasses' `by registry.lazyViewModel(...)`) is bound and its effects collected from the
     * first start of the view.
     */
    override fun onStart() {
        super.onStart()
        bindRegisteredViewModels()
    }

    private fun bindRegisteredViewModels() {
        val holder = registry
        val holderHost = holder.host

        // Host binding runs on every call, so each view model points at this fragment or its
        // activity again after onDestroyView cleared it.
        holder.registrations.forEach { (vm, registration) ->
            registration.owner?.let { activeOwner ->
                ViewModelOwnerBinder.bindHost(holderHost, activeOwner, vm)
            }
            // onViewCreated and each onStart both reach here; a view created then started calls
            // this twice, but the flag lets it subscribe once.
            if (!registration.uiEffectSubscribed) {
                // Launched in the view lifecycle scope, so collection pauses below STARTED and is
                // cancelled when the view is destroyed.
                val emitterOwner = holderHost.owner
                emitterOwner.lifecycleScope.launch {
                    emitterOwner.repeatOnLifecycle(Lifecycle.State.STARTED) {
                        vm.effectFlow.collect(UiEffectCollector(holder))
                    }
                }
                registration.uiEffectSubscribed = true
            }
        }
    }
}
