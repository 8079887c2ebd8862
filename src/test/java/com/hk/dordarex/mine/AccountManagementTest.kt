package com.hk.dordarex.mine

import android.widget.TextView
import com.cyberia.gartelin.R
import com.hk.dordarex.login.ProfileLoginBottomSheet
import com.hk.dordarex.mine.fragment.AccountManagementFragment
import com.hk.dordarex.mine.widget.ProfileCancelAccountBottomSheet
import com.hk.melberio.AccountRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: account management, and deleting the account as the app does it. */
@RunWith(RobolectricTestRunner::class)
class AccountManagementTest : MineTestBase() {

    @Test
    fun accountManagementShowsTheAccountAndDeletesIt() {
        val app = MineApp.startToMine()
        if (AccountRepository.hasBoundMobile()) app.signOut()
        // A guest is asked to sign in before account management opens.
        app.click(app.view(app.top, "sectionItem2"))
        app.sheet(ProfileLoginBottomSheet::class.java)
        app.fragment(ProfileLoginBottomSheet::class.java).dismissAllowingStateLoss()
        app.run(1000)
        assertNull(app.fragmentOrNull(AccountManagementFragment::class.java))

        val phone = MineApp.newPhoneNumber()
        app.signInWithCode(phone)
        val userId = AccountRepository.localCache.getPersistedAccount()!!.userId
        app.click(app.view(app.top, "sectionItem2")).run(1500)
        val page = app.fragment(AccountManagementFragment::class.java).requireView()
        assertNotNull(app.text(page, "账号信息"))
        assertNotNull(app.text(page, "账号安全"))
        assertEquals("+86${phone.take(3)}****${phone.takeLast(4)}", (app.find(page, "phoneText") as TextView).text.toString())
        assertEquals(app.string(R.string.cw_cancel_account_hint_registered), (app.find(page, "statusText") as TextView).text.toString())

        app.click(app.find(page, "sectionPassword")!!)
        val sheet = app.sheet(ProfileCancelAccountBottomSheet::class.java)
        app.click(app.find(sheet, "btnConfirm")!!).run(3000)

        assertEquals(app.string(R.string.cw_cancel_account_success), app.lastToast)
        // The server marks the account as being deleted; the app drops it.
        val user = MineApp.server.userByPhone("+86$phone")!!
        assertEquals(userId, (user["userId"] as Number).toInt())
        assertEquals(3, (user["status"] as Number).toInt())
        assertNull(AccountRepository.localCache.getPersistedAccount())
        assertFalse(AccountRepository.hasBoundMobile())
    }
}
