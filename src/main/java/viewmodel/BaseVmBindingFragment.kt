/*
 * Sends each UiEffect first to a lazily created EffectHandler whose provider returns this
 * activity, and passes it to UiEffectHandler only when that handler returns false.
 */
package viewmodel

import androidx.databinding.ViewDataBinding
import com.hk.quademex.mvvm.BaseVmActivity
import com.hk.quademex.mvvm.UiEffect
import com.hk.quademex.mvvm.UiEffectHandler
import com.hk.quademex.utils.dismissSafely

abstract class BaseVmBindingFragment<DB : ViewDataBinding> : BaseVmActivity<DB>() {

    private val helperLazy = lazy { EffectHandler { this } }

    override fun handleEffect(effect: UiEffect) {
        if (helperLazy.value.handleEffect(effect)) {
            return
        }
        UiEffectHandler.handleEffect(effect, this)
    }

    override fun onDestroy() {
        // Reading value creates the handler even if no effect ever arrived. Both dialogs are
        // dismissed and their references cleared before super.onDestroy runs.
        helperLazy.value.apply {
            loadingDialog?.dismissSafely()
            loadingDialog = null
            messageDialog?.dismiss()
            messageDialog = null
        }
        super.onDestroy()
    }
}
