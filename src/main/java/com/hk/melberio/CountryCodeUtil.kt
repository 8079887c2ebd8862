package com.hk.melberio

import com.hk.dordarex.mine.phone.DialCodeTable

/**
 * 国家区号与手机号的互相转换。完整号码写作区号加号码，如 "+8613812345678"。
 */
object CountryCodeUtil {

    /** 规范区号："86"、" +86 " 都得到 "+86"；空白得到 ""。 */
    fun getCountryCode(code: String): String {
        val digits = code.trim().removePrefix("+").trim()
        return if (digits.isEmpty()) "" else "+$digits"
    }

    /** 去掉号码中的空白与连字符。 */
    fun formatPhone(phone: String): String = phone.filterNot { it.isWhitespace() || it == '-' }

    /**
     * 把完整号码拆成区号与号码：取区号表中能作前缀的最长区号。没有 "+"、认不出区号或号码为空时返回 null。
     */
    fun parsePhone(fullPhone: String): MobileInfo? {
        val phone = formatPhone(fullPhone)
        if (!phone.startsWith("+")) return null
        val digits = phone.substring(1)
        val code = DialCodeTable.dialCodeSupports
            .map { it.dialDigits }
            .filter { digits.startsWith(it) && digits.length > it.length }
            .maxByOrNull { it.length }
            ?: return null
        return MobileInfo("+$code", digits.substring(code.length))
    }

    /**
     * 接口返回的手机号转成 [MobileInfo]：空白为 null（未绑定）；认不出区号的号码按 +86。
     */
    fun toMobileInfo(mobile: String?): MobileInfo? {
        if (mobile.isNullOrBlank()) return null
        return parsePhone(mobile) ?: MobileInfo("+86", formatPhone(mobile).removePrefix("+"))
    }
}
