/*
 * Turns the Shanyan SDK's two status callbacks into LoginResult values for one LoginResultHandler.
 * Because one object handles both opening the auth page and the login outcome, the same handler
 * can receive an open status and then a login status.
 */
package app.onekey

import com.chuanglan.shanyan_sdk.listener.OneKeyLoginListener
import com.chuanglan.shanyan_sdk.listener.OpenLoginAuthListener
import com.hk.dordarex.login.LoginResultHandler
import org.json.JSONObject

/**
 * 授权页打开与一键登录结果回调。
 */
class LoginAuthCallback(
    private val callback: LoginResultHandler
) : OpenLoginAuthListener, OneKeyLoginListener {

    @Suppress("UNUSED_PARAMETER")
    constructor(service: OneKeyServiceImpl, callback: LoginResultHandler) : this(callback)

    override fun getOneKeyLoginStatus(code: Int, result: String?) {
        when (code) {
            1000 -> {
                // Code 1000 counts as success only if result parses as JSON with a non-blank
                // "token"; a parse error is swallowed and ends up as Failed(1000, "Empty token:
                // …").
                var token: String? = null
                if (!result.isNullOrBlank()) {
                    try {
                        token = JSONObject(result).optString("token")
                            .takeIf { it.isNotBlank() }
                    } catch (_: Exception) {
                    }
                }
                if (!token.isNullOrBlank()) {
                    callback.onLoginState(LoginResult.Success(token))
                } else {
                    callback.onLoginState(LoginResult.Failed(code, "Empty token: $result"))
                }
            }
            // Any code other than 1000 or 1011 becomes Failed, with a null result turned into an
            // empty message.
            1011 -> callback.onLoginState(LoginResult.Cancelled)
            else -> callback.onLoginState(LoginResult.Failed(code, result ?: ""))
        }
    }

    override fun getOpenLoginAuthStatus(code: Int, result: String?) {
        if (code == 1000) {
            callback.onLoginState(LoginResult.AuthPageOpened)
        } else {
            callback.onLoginState(LoginResult.Failed(code, result ?: ""))
        }
    }
}
