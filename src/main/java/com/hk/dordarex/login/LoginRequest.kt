package com.hk.dordarex.login

import com.hk.melberio.AccountInfo
import com.hk.melberio.AccountRepository
import kotlinx.coroutines.flow.Flow

/** 手机号登录方式 */
enum class LoginMode { VERIFY_CODE, PASSWORD }

/** 登录凭证：验证码或密码 */
sealed class LoginCredential
data class VerifyCodeCredential(val code: String) : LoginCredential()
data class PasswordCredential(val password: String) : LoginCredential()

/**
 * 手机号登录请求。
 */
data class LoginRequest(
    val countryCode: String,
    val mobile: String,
    val mode: LoginMode,
    val credential: LoginCredential,
)

/**
 * 按请求的凭证登录：验证码走 [AccountRepository.loginByVerifyCode]，密码走 [AccountRepository.loginByPassword]。
 */
fun AccountRepository.login(req: LoginRequest): Flow<AccountInfo> = when (val c = req.credential) {
    is VerifyCodeCredential -> loginByVerifyCode(req.countryCode, req.mobile, c.code)
    is PasswordCredential -> loginByPassword(req.countryCode, req.mobile, c.password)
}
