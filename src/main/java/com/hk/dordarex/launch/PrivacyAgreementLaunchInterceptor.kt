/*
 * Shows PrivacyConsentDialog when privacy was not yet agreed and suspends until the user chooses
 * or the dialog closes. Agreement is saved and flagged on the context for later steps before the
 * chain continues; refusal or dismissal finishes the activity and ends the chain.
 */
package com.hk.dordarex.launch

import app.prefs.AppSettings
import com.hk.dordarex.splash.PrivacyConsentDialog
import com.hk.quademex.utils.showSafely
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 冷启动隐私入链：
 * 1. PrivacyConsentDialog 弹框等待用户协议
 * 2. 拒绝 → finish 拆链
 * 3. 同意 → isPrivacyShown=true、双标记置位，proceed 进入下一拦截器（EidResolveInterceptor 等）。
 */
class PrivacyAgreementLaunchInterceptor : LaunchInterceptor {
    override suspend fun intercept(chain: LaunchChain): Boolean {
        // 跳过隐私弹窗
        if (AppSettings.hasAgreedPrivacy) {
            return chain.proceed()
        }
        val activity = chain.context.activity
        if (activity.isFinishing || activity.isDestroyed) return false
        val accepted =
            suspendCancellableCoroutine<Boolean> { continuation ->
                val resumedFlag = kotlin.jvm.internal.Ref.BooleanRef()
                PrivacyConsentDialog(
                    activity,
                    PrivacyResultCallback(resumedFlag, continuation)
                ).apply {
                    setOnDismissListener(PrivacyDismissListener(resumedFlag, continuation))
                }.showSafely()
            }
        if (!accepted) {
            activity.finish()
            return false
        }
        AppSettings.hasAgreedPrivacy = true
        chain.context.isPrivacyShown = true
        return chain.proceed()
    }
}
