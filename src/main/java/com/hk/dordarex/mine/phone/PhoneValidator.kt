package com.hk.dordarex.mine.phone

/**
 * 手机号格式校验：按区号的本地号码规则（[DialCodeTable]），表中没有的区号要求 6 到 15 位数字。
 */
object PhoneValidator {
    fun isValid(dialCode: DialCode, phone: String): Boolean {
        if (phone.isEmpty() || !phone.all { it.isDigit() }) return false
        val support = DialCodeTable.findByIso(dialCode.countryIso)
        return support?.localPattern?.matches(phone) ?: (phone.length in 6..15)
    }
}
