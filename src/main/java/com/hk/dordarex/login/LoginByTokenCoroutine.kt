/*
 * Signs in with a token and then refreshes VIP info, closing the loading dialog on both outcomes.
 * On success, the caller's callback runs only if the activity is still alive. On failure, a toast
 * shows the error message (or a fallback string), and the login sheet is reopened with the same
 * retry flag and callback. LoginByTokenCoroutine wraps this same call as a suspend lambda that
 * receives a CoroutineScope.
 */
package com.hk.dordarex.login

import androidx.fragment.app.FragmentActivity
import com.hk.melberio.AccountRepository
import com.hk.melberio.loginByToken
import com.hk.dordarex.vip.VipRepository
import com.hk.quademex.utils.dismissSafely
import com.hk.quademex.utils.isAlive
import com.hk.quademex.utils.showToast
import com.hk.ui.LoadingDialog
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.collect
import app.prefs.AppSettings

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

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
    runCatching {
        // collect() drives the login flow to completion without using its values. A throw here or
        // in fetchVipStatus lands in onFailure.
        AccountRepository.loginByToken(token).collect()
        val vipInfo = VipRepository.fetchVipStatus()
        // A null VIP result leaves the stored vipInfo unchanged.
        vipInfo?.let { AppSettings.vipInfo = it }
    }.onSuccess {
        loadingDialog.dismissSafely()
        if (isAlive()) onSuccess()
    }.onFailure {
        loadingDialog.dismissSafely()
        if (isAlive()) {
            showToast(it.message ?: getString(R.string.cw_login_failed))
            showLoginSheet(shouldRetry, onSuccess)
        }
    }
}

/**
 * The token sign-in as the coroutine that [LoginStateRunnable] launches in the activity's lifecycle
 * scope; the host callback runs after a successful sign-in.
 */
class LoginByTokenCoroutine(
    private val token: String,
    private val loadingDialog: LoadingDialog,
    private val activity: FragmentActivity,
    private val callback: () -> Unit,
    private val shouldRetry: Boolean,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        activity.loginByToken(token, loadingDialog, { callback.invoke() }, shouldRetry)
    }
}
