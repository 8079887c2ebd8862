package app.onekey

/**
 * 一键登录结果。
 */
sealed class LoginResult {
    /** 登录成功，携带 token */
    data class Success(val token: String) : LoginResult()

    /** 登录失败 */
    data class Failed(val code: Int, val message: String) : LoginResult()

    /** 用户取消登录（闪验返回码 1011） */
    data object Cancelled : LoginResult()

    /** 授权页已打开（闪验返回码 1000） */
    data object AuthPageOpened : LoginResult()
}
