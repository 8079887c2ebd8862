package com.hk.melberio

/**
 * 手机号信息。
 *
 * 包含国家区号和手机号码，支持掩码显示。
 *
 * @property countryCode 国家区号，如 "+86"
 * @property phoneNumber 手机号码
 */
data class MobileInfo(val countryCode: String, val phoneNumber: String) {
    /**
     * 完整手机号（含区号）。
     *
     * @return 区号与手机号直接拼接后的字符串
     */
    fun getFullPhone(): String = "$countryCode$phoneNumber"

    /**
     * 脱敏手机号。
     *
     * 中间部分替换为 `****`，保护用户隐私。
     * 格式规则：
     * - 长度 >= 7: 前3位 + **** + 后4位
     * - 长度 >= 4: 前2位 + **** + 后2位
     * - 长度 > 0: 原样返回
     * - 长度 = 0: 空字符串
     *
     * @return 脱敏后的手机号
     */
    fun getMaskedPhone(): String {
        return when {
            // Seven or more characters keep the first three and last four, e.g. "13812345678"
            // becomes "138****5678"; at exactly seven every digit stays visible.
            phoneNumber.length >= 7 -> {
                val prefix = phoneNumber.take(3)
                val suffix = phoneNumber.takeLast(4)
                "$prefix****$suffix"
            }
            // Four to six characters keep two at each end, e.g. "12345" becomes "12****45".
            phoneNumber.length >= 4 -> {
                val prefix = phoneNumber.take(2)
                val suffix = phoneNumber.takeLast(2)
                "$prefix****$suffix"
            }
            // One to three characters are returned unmasked.
            phoneNumber.isNotEmpty() -> phoneNumber
            else -> ""
        }
    }

    /**
     * 脱敏手机号（含区号）。
     *
     * @return 区号与脱敏手机号拼接后的字符串；脱敏手机号为空白时返回空字符串
     */
    fun getMaskedPhoneWithCountryCode(): String {
        // An empty masked value yields an empty result, never a bare country code.
        return if (getMaskedPhone().isNotBlank()) {
            "$countryCode${getMaskedPhone()}"
        } else {
            ""
        }
    }
}
