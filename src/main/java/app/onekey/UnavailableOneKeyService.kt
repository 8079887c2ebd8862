/*
 * Answers every OneKeyService call with a definite negative. isSupported is false rather than
 * unknown, preCheck and initSdk report false synchronously, and startLogin delivers Failed with
 * code -1, all without touching any SDK.
 */
package app.onekey

import android.content.Context
import androidx.fragment.app.FragmentActivity
import androidx.room.OneKeyInitHandler
import com.hk.dordarex.login.LoginResultHandler
import kotlinx.coroutines.internal.PreCheckResultForwarder

/**
 * 一键登录不可用时的占位实现，所有调用均报告不可用。
 */
class UnavailableOneKeyService : OneKeyService {
    override fun isSupported(): Boolean? = false
    override fun preCheck(callback: PreCheckResultForwarder) {
        callback.invoke(false)
    }
    override fun initSdk(context: Context, callback: OneKeyInitHandler) {
        callback.invoke(false)
    }
    override fun startLogin(activity: FragmentActivity, config: OneKeyUiConfig, handler: LoginResultHandler) {
        handler.onLoginState(LoginResult.Failed(-1, "OneKey login not available"))
    }
}
