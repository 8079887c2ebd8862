package com.hk.brisarex.mvvm

import androidx.databinding.ViewDataBinding
import com.hk.quademex.mvvm.BaseVmFragment
import com.hk.quademex.mvvm.UiEffect
import com.hk.quademex.utils.dismissSafely
import viewmodel.ActivityProvider
import viewmodel.EffectHandler

/**
 * 壁纸业务层 BaseVmFragment
 *
 * 将 [handleEffect] 委托给 [ActivityProvider] 处理，
 * 并在 [onDestroyView] 中清理其持有的 Dialog。
 *
 * @param DB ViewDataBinding 子类型
 */
abstract class CommonBaseVmFragment<DB : ViewDataBinding> : BaseVmFragment<DB>() {
    /**
     * App 级 UI effect 适配器（懒加载）
     */
    protected val effectHandlerLazy = lazy {
        ActivityProvider(
            fragment = this,
            mode = 0,
        ).invoke() as EffectHandler
    }

    /** 委托给 [effectHandlerLazy]，未处理的 effect 交给父类处理 */
    override fun handleEffect(effect: UiEffect) {
        val handled = effectHandlerLazy.value.handleEffect(effect)
        // A handled effect never reaches the base handler.
        if (handled) return
        super.handleEffect(effect)
    }

    /**
     * 销毁关联的 Dialog，释放资源
     *
     * 在 Fragment 的视图销毁时关闭 loading 与消息 Dialog 并释放引用。
     */
    override fun onDestroyView() {
        // Reading value here creates the ActivityProvider even if no effect was ever handled.
        effectHandlerLazy.value.apply {
            loadingDialog?.dismissSafely()
            loadingDialog = null
            messageDialog?.dismiss()
            messageDialog = null
        }
        // The dialogs are released before the base view teardown runs.
        super.onDestroyView()
    }
}
