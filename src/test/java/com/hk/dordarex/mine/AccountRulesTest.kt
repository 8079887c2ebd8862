package com.hk.dordarex.mine

import com.hk.dordarex.mine.phone.DialCode
import com.hk.dordarex.mine.phone.PhoneValidator
import com.hk.melberio.AccountRepository
import com.hk.melberio.CountryCodeUtil
import com.hk.melberio.MobileInfo
import com.hk.melberio.modifyNickname
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the sign-in, bind-phone, change-password and nickname jobs check before any request. */
@RunWith(RobolectricTestRunner::class)
class AccountRulesTest {

    private val cn = DialCode("CN", "+86")
    private val my = DialCode("MY", "+60")

    @Test
    fun phoneNumbersFollowTheRuleOfTheirDialCode() {
        assertTrue(PhoneValidator.isValid(cn, "13812345678"))
        // Ten digits, a leading 2, letters or nothing at all fail for +86.
        assertFalse(PhoneValidator.isValid(cn, "1381234567"))
        assertFalse(PhoneValidator.isValid(cn, "23812345678"))
        assertFalse(PhoneValidator.isValid(cn, "1381234567a"))
        assertFalse(PhoneValidator.isValid(cn, ""))
        assertTrue(PhoneValidator.isValid(my, "123456789"))
        assertFalse(PhoneValidator.isValid(my, "923456789"))
        // A country without a table entry takes 6 to 15 digits.
        assertTrue(PhoneValidator.isValid(DialCode("ZZ", "+999"), "123456"))
        assertFalse(PhoneValidator.isValid(DialCode("ZZ", "+999"), "12345"))

        AccountRepository.validatePhoneNumber("+86", " 13812345678 ")
        AccountRepository.validatePhoneNumber("60", "12345678")
        val error = runCatching { AccountRepository.validatePhoneNumber("+86", "12345") }.exceptionOrNull()
        assertTrue(error is IllegalArgumentException)
    }

    @Test
    fun fullPhonesSplitIntoDialCodeAndNumberAndAreMasked() {
        assertEquals(MobileInfo("+86", "13812345678"), CountryCodeUtil.parsePhone("+86 138-1234-5678"))
        assertEquals(MobileInfo("+60", "123456789"), CountryCodeUtil.parsePhone("+60123456789"))
        assertNull(CountryCodeUtil.parsePhone("13812345678"))
        assertNull(CountryCodeUtil.toMobileInfo(""))
        assertEquals(MobileInfo("+86", "13812345678"), CountryCodeUtil.toMobileInfo("13812345678"))
        assertEquals("+86", CountryCodeUtil.getCountryCode(" 86 "))

        val mobile = MobileInfo("+86", "13812345678")
        assertEquals("+8613812345678", mobile.getFullPhone())
        assertEquals("138****5678", mobile.getMaskedPhone())
        assertEquals("+86138****5678", mobile.getMaskedPhoneWithCountryCode())
        assertEquals("12****45", MobileInfo("+1", "12345").getMaskedPhone())
        assertEquals("123", MobileInfo("+1", "123").getMaskedPhone())
        assertEquals("", MobileInfo("+1", "").getMaskedPhoneWithCountryCode())
    }

    @Test
    fun nicknamesAndPasswordsAreCheckedBeforeAnyRequest() = runBlocking {
        val blank = runCatching { AccountRepository.modifyNickname("   ").first() }.exceptionOrNull()
        assertEquals("请输入昵称", blank?.message)
        val short = runCatching { AccountRepository.modifyNickname(" a ").first() }.exceptionOrNull()
        assertEquals("昵称为2-20个字符", short?.message)
        val long = runCatching { AccountRepository.modifyNickname("a".repeat(21)).first() }.exceptionOrNull()
        assertEquals("昵称为2-20个字符", long?.message)

        val noCode = runCatching { AccountRepository.resetPassword("+8613812345678", "secret1", " ").first() }.exceptionOrNull()
        assertEquals("请输入验证码", noCode?.message)
        val shortPassword = runCatching { AccountRepository.resetPassword("+8613812345678", "12345", "1234").first() }.exceptionOrNull()
        assertEquals("请输入6-20位新密码", shortPassword?.message)
        val badPhone = runCatching { AccountRepository.resetPassword("", "secret1", "1234").first() }.exceptionOrNull()
        assertEquals("Enter a valid phone number", badPhone?.message)
    }
}
