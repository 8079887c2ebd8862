package com.hk.dordarex.mine.widget

import android.os.Bundle
import android.view.View
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.dismissSafely
import com.hk.quademex.utils.showIfNotStateSaved
import com.hk.quademex.utils.showSafely
import com.hk.ralnevan.ApmClickTrail
import com.hk.ui.LoadingDialog
import com.hk.ui.dialog.BindingBottomSheetDialogFragment
import com.hk.dordarex.base.CwSheetHeaderConfig
import app.bottomsheet.SheetHeaderConfig
import app.databinding.ProfileRestoreAccountBinding
import com.cyberia.gartelin.R
import kotlinx.coroutines.launch

/**
 * 账号异常面板：账号已失效（只能退出登录），或账号注销中（可恢复，不恢复则退出登录）。按钮由
 * [ProfileAccountErrorClickListener] 处理，退出登录见 [logoutWithToast]。
 */
class ProfileAccountErrorBottomSheet : BindingBottomSheetDialogFragment<ProfileRestoreAccountBinding>() {

    enum class Mode {
        /** 仅已退出登录 */
        ONLY_LOGGED_OUT,

        /** 已退出且账号注销中，可恢复 */
        LOGGED_OUT_AND_DELETED,
    }

    /** 面板内容：模式与提示文案。 */
    data class SheetUi(val mode: Mode, @StringRes val messageRes: Int?)

    /** Read from the arguments, so a recreated sheet shows the same content. */
    val sheetUi: SheetUi
        get() {
            val mode = Mode.entries.getOrNull(arguments?.getInt(ARG_MODE) ?: 0) ?: Mode.ONLY_LOGGED_OUT
            return SheetUi(
                mode,
                if (mode == Mode.LOGGED_OUT_AND_DELETED) R.string.cw_account_deactivating_tip
                else R.string.cw_account_logged_out_tip,
            )
        }

    var loadingDialog: LoadingDialog? = null

    private var loadingState = false

    /** A request started from this sheet is running. */
    val loading: Boolean
        get() = loadingState

    fun setLoading(loading: Boolean) {
        loadingState = loading
    }

    /** Only the sheet's own buttons close it. */
    override val isSheetCancelable: Boolean = false

    override fun createSheetStyle(): SheetHeaderConfig = CwSheetHeaderConfig(
        titleRes = R.string.cw_account_error_title,
        descRes = sheetUi.messageRes ?: R.string.cw_logged_out,
        showClose = false,
    ).toStyle()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val b = binding ?: return
        val restorable = sheetUi.mode == Mode.LOGGED_OUT_AND_DELETED
        b.btnConfirm.setText(if (restorable) R.string.cw_restore_account else R.string.cw_i_know)
        b.btnDecline.visibility = if (restorable) View.VISIBLE else View.GONE
        ClickDebounceUtils.hookSetOnClickListener(b.btnConfirm, ApmClickTrail.wrap(ProfileAccountErrorClickListener(this, 0)))
        ClickDebounceUtils.hookSetOnClickListener(b.btnDecline, ApmClickTrail.wrap(ProfileAccountErrorClickListener(this, 1)))
    }

    /** Signs out (the account cannot be used as it is) and shows [message] once that is done. */
    fun showMessage(message: String) {
        if (loading) return
        setLoading(true)
        viewLifecycleOwner.lifecycleScope.launch { logoutWithToast(message) }
    }

    override fun onDestroyView() {
        loadingDialog?.dismissSafely()
        loadingDialog = null
        super.onDestroyView()
    }

    override fun onDestroy() {
        super.onDestroy()
        ProfileWidgetState.shown = false
    }

    companion object {
        private const val ARG_MODE = "mode"

        /** Shows the sheet's loading dialog with [message], creating it on first use. */
        fun showProgress(sheet: ProfileAccountErrorBottomSheet, message: String) {
            val dialog = sheet.loadingDialog ?: LoadingDialog(sheet.requireContext()).also { sheet.loadingDialog = it }
            dialog.setMessage(message)
            dialog.showSafely()
        }

        /** Shows the sheet for [mode] over [activity]; while one is shown, further calls do nothing. */
        fun show(activity: FragmentActivity, mode: Mode) {
            if (ProfileWidgetState.shown) return
            val sheet = ProfileAccountErrorBottomSheet().apply { arguments = bundleOf(ARG_MODE to mode.ordinal) }
            ProfileWidgetState.shown = sheet.showIfNotStateSaved(activity.supportFragmentManager, "profile_account_error_sheet")
        }
    }
}
