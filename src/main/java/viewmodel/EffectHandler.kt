/*
 * Turns UiEffects into dialogs on whatever its provider returns, and returns true when it consumed
 * the effect or false so the caller can fall back. One loading dialog is created on first use and
 * reused afterwards, while the message dialog is replaced on every show request. Both fields can
 * be changed from outside, as the activity's onDestroy does when it clears them.
 */
package viewmodel

import android.content.Context
import androidx.fragment.app.FragmentActivity
import com.hk.quademex.mvvm.UiEffect
import com.hk.quademex.utils.dismissSafely
import com.hk.quademex.utils.showSafely
import com.hk.ui.ConfirmDialog
import com.hk.ui.DialogFactory
import com.hk.ui.LoadingDialog

class EffectHandler(private val contextProvider: () -> Any) {
    var loadingDialog: LoadingDialog? = null
    var messageDialog: ConfirmDialog? = null

    fun handleEffect(effect: UiEffect): Boolean {
        when (effect) {
            is ShowLoadingEffect -> {
                // The provider's result must be a FragmentActivity here, or the cast throws
                // ClassCastException.
                val context = contextProvider() as FragmentActivity
                // Reusing the stored dialog means repeated show effects update its message instead
                // of opening a second dialog.
                val dialog = loadingDialog ?: LoadingDialog(context).also { loadingDialog = it }
                dialog.setMessage(effect.message)
                dialog.showSafely()
                return true
            }

            is DismissLoadingEffect -> {
                // If no loading dialog was ever shown this call does nothing, yet the effect still
                // counts as consumed.
                loadingDialog?.dismissSafely()
                return true
            }

            is ShowDialogEffect -> {
                // The previous message dialog is dismissed before a new one is built, so at most
                // one is held at a time.
                messageDialog?.dismiss()
                messageDialog = null
                val dialog = DialogFactory.create(
                    contextProvider() as Context,
                    effect.title,
                    effect.message,
                    effect.positiveText,
                    effect.negativeText,
                    effect.callback,
                    null
                )
                dialog.show()
                messageDialog = dialog
                return true
            }

            is DismissDialogEffect -> {
                loadingDialog?.dismissSafely()
                return true
            }
            else -> {
                return false
            }
        }
    }
}
