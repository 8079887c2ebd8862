/*
 * Handles taps in the nickname edit bottom sheet. Mode 0 reads the text field and saves it through
 * the account repository; any other mode just closes the sheet. The save path keeps its state on
 * the sheet: the saving flag, the save button and a loading dialog created on first use. A second
 * tap is ignored until the flow reports Success or Error, which clear the flag and re-enable the
 * button.
 */
package com.hk.dordarex.mine.widget

import android.view.View
import androidx.lifecycle.lifecycleScope
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.dismissSafely
import com.hk.quademex.utils.showSafely
import com.hk.melberio.modifyNickname
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

// 昵称编辑底部弹窗的点击处理
// mode 0：保存昵称；其他：关闭弹窗

class ProfileEditNicknameActionListener(
    private val sheet: ProfileEditNicknameBottomSheet,
    private val mode: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (mode) {
            0 -> {
                // Blocks duplicate saves while a request is in flight, because only the Success
                // and Error branches reset the flag.
                if (sheet.saving) return
                // When the view is gone the tap is dropped before saving is set, so the sheet is
                // not left locked.
                val binding = sheet.binding ?: return
                sheet.saving = true
                binding.btnSave.isEnabled = false
                // A null text value becomes an empty string and is sent as is.
                val nickname = binding.etNickname.text?.toString().orEmpty()
                // Collecting in the view lifecycle scope stops collection once the sheet's view is
                // destroyed.
                sheet.viewLifecycleOwner.lifecycleScope.launch {
                    (com.hk.melberio.AccountRepository.modifyNickname(nickname)).asResult().collectLatest { result ->
                        when (result) {
                            is com.hk.quademex.flow.FlowResult.Loading -> {
                                if (sheet.loadingDialog == null) {
                                    // The dialog is built once and reused by later Loading
                                    // emissions.
                                    sheet.loadingDialog = com.hk.ui.LoadingDialog(sheet.requireContext()).apply { setMessage(sheet.getString(com.cyberia.gartelin.R.string.cw_saving)) }
                                }
                                sheet.loadingDialog?.showSafely()
                            }

                            is com.hk.quademex.flow.FlowResult.Success -> {
                                sheet.loadingDialog?.dismissSafely()
                                sheet.saving = false
                                sheet.binding?.btnSave?.isEnabled = true
                                com.hk.quademex.utils.showToast(sheet.getString(com.cyberia.gartelin.R.string.cw_nickname_updated))
                                sheet.dismissAllowingStateLoss()
                            }

                            is com.hk.quademex.flow.FlowResult.Error -> {
                                sheet.loadingDialog?.dismissSafely()
                                sheet.saving = false
                                sheet.binding?.btnSave?.isEnabled = true
                                // Falls back to a generic failure message when the exception
                                // carries no message.
                                com.hk.quademex.utils.showToast(result.exception.message ?: sheet.getString(com.cyberia.gartelin.R.string.cw_nickname_update_failed))
                            }
                        }
                    }
                }
            }

            else -> {
                sheet.dismissAllowingStateLoss()
            }
        }
    }
}
