package com.hk.dordarex.login

import androidx.fragment.app.FragmentActivity
import com.hk.melberio.AccountRepository
import com.hk.dordarex.vip.VipApi
import com.hk.quademex.utils.dismissSafely
import com.hk.quademex.utils.isAlive
import com.hk.quademex.utils.showToast
import com.hk.ui.LoadingDialog
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.j
import app.prefs.AppSettings

/**
 * 通过 token 登录，成功后拉取 VIP 信息并关闭 loading。
 *
 * 失败时关闭 loading、提示错误并重新弹出登录弹窗。
 */
suspend fun FragmentActivity.loginByToken(
    token: String,
    loadingDialog: LoadingDialog,
    onSuccess: () -> Unit,
    shouldRetry: Boolean,
) {
    // Any Throwable from the three steps lands in onFailure, including coroutine cancellation.
    runCatching {
        AccountRepository.loginByToken(token).j()
        val vipInfo = VipApi.fetchStatus()
        AppSettings.setVipInfo(vipInfo)
    }.onSuccess {
        // The loading dialog is dismissed on both paths. The callback and any further UI run only
        // while the activity is alive.
        dismissSafely(loadingDialog)
        if (isAlive()) onSuccess()
    }.onFailure {
        dismissSafely(loadingDialog)
        if (isAlive()) {
            showToast(it.message ?: getString(R.string.cw_login_failed))
            // Reopens the sheet with the same shouldRetry and onSuccess, so a later login finishes
            // the same way.
            LoginLauncher.showLoginSheet(this, shouldRetry, onSuccess)
        }
    }
}
