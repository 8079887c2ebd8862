/*
 * Full-screen sheet for editing the nickname, prefilled with the persisted account name. The save
 * click trims the input, rejects empty text and a missing token, and just dismisses when the name
 * is unchanged. Otherwise it sets the saving flag, disables the button, shows a loading dialog and
 * calls AccountRepository.updateUserName. The flag, button and dialog are reset before the result
 * is reported, and the sheet closes only on success.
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
import com.hk.quademex.utils.showToast
import com.hk.ui.LoadingDialog
import com.hk.ui.dialog.BindingBottomSheetDialogFragment
import com.cyberia.gartelin.R
import app.databinding.SheetProfileEditNicknameBinding
import kotlinx.coroutines.launch

/** 个人页编辑昵称底部面板内容 */
class ProfileEditNicknameBottomSheet : BindingBottomSheetDialogFragment<SheetProfileEditNicknameBinding>() {
    override val fullScreen: Boolean = true
    override val hideOnDismiss: Boolean = true

    override fun createSheetStyle(): SheetHeaderConfig = CwSheetHeaderConfig(
        titleRes = R.string.cw_edit_nickname,
        showClose = false,
    ).toStyle()

    /**
     * Blocks repeated save clicks while an update request is running.
     */
    internal var saving = false
    internal var loadingDialog: LoadingDialog? = null

    override fun onDestroyView() {
        loadingDialog?.dismissSafely()
        loadingDialog = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        val et = b.etNickname
        val cached = AccountRepository.localCache.getPersistedAccount()
        et.setText(cached?.name.orEmpty())
        // Places the cursor after the prefilled name.
        et.setSelection(et.text?.length ?: 0)

        ClickDebounceUtils.hookSetOnClickListener(
            b.btnSave,
            ApmClickTrail.wrap(View.OnClickListener {
                if (saving) return@OnClickListener
                // The binding is re-read at click time because it is null once the view is gone.
                val current = binding ?: return@OnClickListener
                // Trimming makes whitespace-only input count as empty, and "  Ann " is sent as
                // "Ann".
                val nickname = current.etNickname.text?.toString()?.trim().orEmpty()
                if (nickname.isEmpty()) {
                    showToast(getString(R.string.cw_nickname_cannot_be_empty))
                    return@OnClickListener
                }
                // The account is read again at click time, so the token and name reflect any
                // change since the sheet opened.
                val account = AccountRepository.localCache.getPersistedAccount()
                val token = account?.token
                if (token.isNullOrEmpty()) {
                    showToast(getString(R.string.cw_token_expired))
                    return@OnClickListener
                }
                // A trimmed name equal to the stored one closes the sheet without a network call.
                if (nickname == account?.name) {
                    dismissAllowingStateLoss()
                    return@OnClickListener
                }

                saving = true
                current.btnSave.isEnabled = false
                showLoading()
                // This uses the fragment's scope, not the view's, so the coroutine can finish
                // after the view is destroyed. That is why the binding is accessed null-safely
                // below.
                lifecycleScope.launch {
                    val result = AccountRepository.updateUserName(token, nickname)
                    // State is reset before branching, so after a failure the user can edit and
                    // save again.
                    saving = false
                    binding?.btnSave?.isEnabled = true
                    hideLoading()
                    if (result.success == true) {
                        showToast(getString(R.string.cw_nickname_updated))
                        dismissAllowingStateLoss()
                    } else {
                        showToast(result.message ?: getString(R.string.common_fail_operate))
                    }
                }
            }),
        )
        ClickDebounceUtils.hookSetOnClickListener(
            b.btnCancel,
            ApmClickTrail.wrap(View.OnClickListener {
                dismissAllowingStateLoss()
            }),
        )
    }

    private fun showLoading() {
        // Built once with the activity context and reused on later saves.
        val d = loadingDialog ?: LoadingDialog(requireActivity()).also { loadingDialog = it }
        d.setMessage(getString(R.string.cw_saving))
        d.show()
    }

    private fun hideLoading() {
        loadingDialog?.dismissSafely()
    }

    companion object
}
