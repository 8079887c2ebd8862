package com.hk.dordarex.mine

import android.content.Intent
import android.widget.TextView
import com.cyberia.gartelin.R
import com.hk.dordarex.mine.activity.AccountManagementActivity
import com.hk.dordarex.mine.activity.BindPhoneActivity
import com.hk.dordarex.mine.fragment.AccountManagementFragment
import com.hk.dordarex.mine.fragment.BindPhoneFragment
import com.hk.melberio.AccountRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: binding a (new) phone number to the account, from account management. */
@RunWith(RobolectricTestRunner::class)
class BindPhoneTest : MineTestBase() {

    @Test
    fun bindsANewPhoneNumberToTheAccount() {
        val app = MineApp.startToMine()
        app.signInWithCode(MineApp.newPhoneNumber())
        val userId = AccountRepository.localCache.getPersistedAccount()!!.userId
        app.click(app.view(app.top, "sectionItem2")).run(1500)
        app.click(app.find(app.fragment(AccountManagementFragment::class.java).requireView(), "sectionAccount")!!)
        val page = app.fragment(BindPhoneFragment::class.java).requireView()

        // Wrong input: a number that is too short for +86; no code is sent.
        app.type(app.find(page, "phoneInput")!!, "1390000")
        app.click(app.find(page, "tvSendCode")!!)
        assertEquals(app.string(R.string.cw_invalid_phone), app.lastToast)

        val newPhone = MineApp.newPhoneNumber()
        app.type(app.find(page, "phoneInput")!!, newPhone)
        app.click(app.find(page, "tvSendCode")!!).run(1500)
        assertEquals(app.string(R.string.cw_verify_code_sent), app.lastToast)
        app.type(app.find(page, "codeInput")!!, "4321")
        app.click(app.text(page, "提交")!!).run(3000)

        assertEquals(app.string(R.string.cw_bind_phone_success), app.lastToast)
        assertEquals("+86$newPhone", AccountRepository.localCache.getPersistedAccount()!!.mobile!!.getFullPhone())
        assertEquals(userId, (MineApp.server.userByPhone("+86$newPhone")!!["userId"] as Number).toInt())
        // Back on account management, which shows the new number.
        val management = app.fragment(AccountManagementFragment::class.java).requireView()
        assertEquals("+86${newPhone.take(3)}****${newPhone.takeLast(4)}", (app.find(management, "phoneText") as TextView).text.toString())
    }

    @Test
    fun bindsANewPhoneNumberOnTheBindPhonePageByTouch() {
        val app = MineApp.startToMine()
        app.signInWithCode(MineApp.newPhoneNumber())
        app.top.startActivity(Intent(app.top, AccountManagementActivity::class.java))
        app.run(1500).tap(app.view(app.top, "itemBindPhone")).run(1500)
        assertEquals(BindPhoneActivity::class.java, app.top.javaClass)

        val newPhone = MineApp.newPhoneNumber()
        app.tapAndType(app.view(app.top, "etPhone"), newPhone)
        app.tap(app.view(app.top, "btnCode")).run(1500)
        assertEquals(app.string(R.string.cw_verify_code_sent), app.lastToast)
        app.tapAndType(app.view(app.top, "etCode"), "4321")
        app.tap(app.view(app.top, "btnBind")).run(3000)

        assertEquals(app.string(R.string.cw_bind_phone_success), app.lastToast)
        assertEquals(AccountManagementActivity::class.java, app.top.javaClass)
        assertEquals("+86$newPhone", AccountRepository.localCache.getPersistedAccount()!!.mobile!!.getFullPhone())
    }
}
