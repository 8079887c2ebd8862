package com.hk.melberio

/**
 * 账号操作结果：success 为 true 表示成功，失败时 message 为错误信息。
 */
data class AccountResult(
    val success: Boolean?,
    val message: String?,
)
