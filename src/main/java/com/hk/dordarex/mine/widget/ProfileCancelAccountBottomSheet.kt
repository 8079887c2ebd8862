/*
 * Full-screen sheet that confirms account cancellation. The confirm click sets a guard flag,
 * disables the button and shows a loading dialog, then calls AccountRepository.cancelAccount with
 * the persisted token. On success it toasts and dismisses. On failure it re-enables the button
 * through enableConfirmButton and shows the server message or a generic error. The loading dialog
 * is created lazily, reused, and released in onDestroyView.
 */
package com.hk.dordarex.mine.widget

import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.bottomsheet.SheetHeaderConfig
import com.hk.melberio.AccountRepository
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.base.CwSheetHeaderConfig
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.dismissSafely
import com.hk.quademex.utils.showSafely
import com.hk.quademex.utils.showToast
import com.hk.ui.LoadingDialog
import com.hk.ui.dialog.BindingBottomSheetDialogFragment
import com.cyberia.gartelin.R
import app.databinding.SheetProfileCancelAccountBinding
import kotlinx.coroutines.launch

class ProfileCancelAccountBottomSheet : BindingBottomSheetDialogFragment<SheetProfileCancelAccountBinding>() {
    override val fullScreen: Boolean = true

    override fun createSheetStyle(): SheetHeaderConfig = CwSheetHeaderConfig(
        titleRes = R.string.cw_cancel_account,
        descRes = R.string.cw_cancel_account_sheet_message,
        showClose = false,
    ).toStyle()

    /**
     * Created on the first showProgress and kept for reuse until the view is destroyed.
     */
    internal var loadingDialog: LoadingDialog? = null
    /**
     * Blocks a second cancellation request while one is running. It is cleared only by
     * enableConfirmButton.
     */
    internal var cancelInProgress = false

    /**
     * Dismisses the dialog before the view goes away so it does not outlive the sheet. Nulling it
     * makes the next showProgress build a fresh one.
     */
    override fun onDestroyView() {
        loadingDialog?.dismissSafely()
        loadingDialog = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        ClickDebounceUtils.hookSetOnClickListener(
            b.btnConfirm,
            ApmClickTrail.wrap(View.OnClickListener {
                if (cancelInProgress) return@OnClickListener
                cancelInProgress = true
                binding?.btnConfirm?.isEnabled = false
                viewLifecycleOwner.lifecycleScope.launch {
                    showProgress(getString(R.string.cw_cancel_account_loading))
                    // With no persisted account or token an empty string is sent, and the outcome
                    // depends on the repository's response.
                    val accessToken = AccountRepository.localCache.getPersistedAccount()?.token.orEmpty()
                    val request = AccountRepository.cancelAccount(accessToken)
                    loadingDialog?.dismissSafely()
                    // A null success flag counts as failure.
                    if (request.success == true) {
                        showToast(getString(R.string.cw_cancel_account_success))
                        dismiss()
                    } else {
                        enableConfirmButton()
                        showToast(request.message ?: getString(R.string.common_data_load_error))
                    }
                }
            }),
        )
        ClickDebounceUtils.hookSetOnClickListener(
            b.btnCancel,
            ApmClickTrail.wrap(View.OnClickListener { dismiss() }),
        )
    }

    /**
     * Resets the guard and the button together, so another confirm can start a new request.
     */
    internal fun enableConfirmButton() {
        cancelInProgress = false
        binding?.btnConfirm?.isEnabled = true
    }

    /**
     * Reuses the existing dialog if there is one and only updates its message before showing it.
     */
    internal fun showProgress(message: String) {
        if (loadingDialog == null) loadingDialog = LoadingDialog(requireContext())
        loadingDialog?.apply {
            setMessage(message)
            showSafely()
        }
    }

    companion object
}
