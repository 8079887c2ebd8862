package onekey

import app.onekey.LoginResult

/**
 * 一键登录结果监听。
 */
interface LoginResultListener {
    fun onLoginState(state: LoginResult)
}
