package com.hk.obvivia.internal

/** OSS 鉴权凭证链路日志，当前不输出。 */
internal object CredentialLogger {
    /**
     * Discards every message; callers still build the strings.
     */
    fun log(message: String) {
        // 保持静默，不输出任何内容。
    }
}
