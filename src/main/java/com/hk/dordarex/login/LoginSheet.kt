/*
 * Routes a login request to one of three outcomes. If AccountRepository reports a bound mobile,
 * the callback runs at once; if the OneKey SDK reports support, its login page opens; otherwise
 * the phone-number ProfileLoginBottomSheet is shown. The one-key path shows a loading dialog first
 * and hands it, the callback and one AtomicBoolean to the result handler, while the same flag also
 * goes to the other-login action. createLoginStateFlow exposes the bound-mobile check as a flow
 * that emits a single value.
 */
@file:JvmName("LoginSheetKt")

package com.hk.dordarex.login

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import app.onekey.OneKeyManager
import app.onekey.OneKeyUiConfig
import com.hk.melberio.AccountRepository
import com.hk.dordarex.base.env.EnvKey
import com.hk.dordarex.base.env.EnvSelector
import com.hk.quademex.utils.isAlive
import com.hk.quademex.utils.showIfNotStateSaved
import com.hk.quademex.utils.showSafely
import com.hk.ui.LoadingDialog
import com.cyberia.gartelin.R
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * 弹出手机号登录 BottomSheet；Activity 不可用时不执行。
 *
 * @param autoLogin 以拦截模式（is_intercept_mode）打开
 */
fun FragmentActivity.showLoginSheet(
    autoLogin: Boolean,
    callback: () -> Unit,
) {
    // Nothing is shown for an activity that is not alive.
    if (!isAlive()) return

    val sheet = ProfileLoginBottomSheet()
    sheet.arguments = Bundle().apply {
        // autoLogin reaches the sheet only through this argument key, whereas the callback is set
        // as a field.
        putBoolean("is_intercept_mode", autoLogin)
    }
    sheet.loginCallback = callback
    sheet.showIfNotStateSaved(supportFragmentManager, "ProfileLoginBottomSheet")
}

/**
 * 自动判断登录方式并执行登录，成功后回调。
 *
 * - 已绑定手机号 → 直接回调（无任何 UI）
 * - 支持一键登录 → 弹出一键登录页面
 * - 不支持 → 弹出登录 BottomSheet
 */
fun FragmentActivity.requireLogin(
    autoLogin: Boolean,
    callback: () -> Unit,
) {
    // ① 已绑定手机号 → 直接放行（无任何 UI）
    if (AccountRepository.hasBoundMobile()) {
        callback.invoke()
        return
    }

    // ② 未绑定 → 检测 OneKey SDK 是否支持
    val supported = OneKeyManager.cachedSupported ?: OneKeyManager.service.isSupported()

    // A cached answer avoids asking the SDK again. Any value other than true, including null,
    // falls back to the sheet.
    if (supported == true) {
        // A single flag instance is shared by the other-login action and the result handler.
        val finished = AtomicBoolean(false)

        // ③ 弹出原生一键登录页面
        val loading = LoadingDialog(this).apply {
            setMessage(getString(R.string.cw_loading))
            showSafely()
        }

        val config = OneKeyUiConfig(
            title = getString(R.string.cw_onekey_login_title),
            loginButtonText = getString(R.string.cw_onekey_login_button),
            otherLoginText = getString(R.string.cw_onekey_other_login),

            // 协议 URL 取自环境配置
            privacyNameOne = getString(R.string.cw_user_agreement),
            privacyUrlOne  = EnvSelector.env.getUrl(EnvKey.H5_USER_AGREEMENT_URL),
            privacyNameTwo = getString(R.string.cw_privacy_policy),
            privacyUrlTwo  = EnvSelector.env.getUrl(EnvKey.H5_PRIVACY_POLICY_URL),

            brandColor       = getColor(R.color.brand_primary),
            textPrimaryColor = getColor(R.color.text_primary),
            textHintColor    = getColor(R.color.text_hint),
            backgroundColor  = getColor(R.color.bg_primary),

            onOtherLoginClick = OnceLoginAction(finished, this, autoLogin, callback),
        )

        // ④ 调起
        OneKeyManager.service.startLogin(
            activity = this,
            config = config,
            handler = LoginResultHandler(this, loading, autoLogin, callback, finished),
        )
    } else {
        // ⑤ SDK 不支持 → 直接弹出手机号登录表单
        showLoginSheet(autoLogin, callback)
    }
}

/**
 * 登录状态 Flow，在 IO 线程上执行。
 */
fun createLoginStateFlow(): Flow<Boolean> {
    return flow {
        // The bound state is read once for each collection, and flowOn moves that read to the IO
        // dispatcher.
        emit(AccountRepository.hasBoundMobile())
    }.flowOn(Dispatchers.IO)
}
