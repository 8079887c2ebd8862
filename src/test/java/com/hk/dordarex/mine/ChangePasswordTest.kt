package com.hk.dordarex.mine

import android.content.Intent
import com.cyberia.gartelin.R
import com.hk.dordarex.mine.activity.AccountManagementActivity
import com.hk.dordarex.mine.activity.ChangePasswordActivity
import com.hk.dordarex.mine.fragment.AccountManagementFragment
import com.hk.dordarex.mine.fragment.ChangePasswordFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: changing the password with a code sent to the bound phone. */
@RunWith(RobolectricTestRunner::class)
class ChangePasswordTest : MineTestBase() {

    @Test
    fun changesThePasswordWithACode() {
        val app = MineApp.startToMine()
        val phone = MineApp.newPhoneNumber()
        app.signInWithCode(phone)
        app.click(app.view(app.top, "sectionItem2")).run(1500)
        app.click(app.find(app.fragment(AccountManagementFragment::class.java).requireView(), "sectionPhone")!!)
        val page = app.fragment(ChangePasswordFragment::class.java).requireView()

        app.click(app.find(page, "tvTitle")!!).run(1500)
        assertEquals(app.string(R.string.cw_verify_code_sent), app.lastToast)
        app.type(app.find(page, "etOldPassword")!!, "1234")
        // Wrong input: a password shorter than 6 characters.
        app.type(app.find(page, "etNewPassword")!!, "12345")
        app.click(app.find(page, "btnSubmit")!!).run(2000)
        assertEquals("请输入6-20位新密码", app.lastToast)

        app.type(app.find(page, "etNewPassword")!!, "secret123")
        app.click(app.find(page, "btnSubmit")!!).run(3000)
        assertEquals(app.string(R.string.cw_password_changed), app.lastToast)
        assertTrue(MineApp.server.userByPhone("+86$phone")!!["hasPassword"] as Boolean)
    }

    @Test
    fun changesThePasswordOnTheChangePasswordPageByTouch() {
        val app = MineApp.startToMine()
        val phone = MineApp.newPhoneNumber()
        app.signInWithCode(phone)
        app.top.startActivity(Intent(app.top, AccountManagementActivity::class.java))
        app.run(1500).tap(app.view(app.top, "itemPassword")).run(1500)
        assertEquals(ChangePasswordActivity::class.java, app.top.javaClass)

        app.tap(app.view(app.top, "btnCode")).run(1500)
        assertEquals(app.string(R.string.cw_verify_code_sent), app.lastToast)
        app.tapAndType(app.view(app.top, "etCode"), "1234")
        app.tapAndType(app.view(app.top, "etNewPwd"), "secret123")
        app.tap(app.view(app.top, "btnSave")).run(3000)

        assertEquals(app.string(R.string.cw_password_changed), app.lastToast)
        assertEquals(AccountManagementActivity::class.java, app.top.javaClass)
        assertTrue(MineApp.server.userByPhone("+86$phone")!!["hasPassword"] as Boolean)
    }
}
