package com.hk.dordarex.mine

import android.widget.TextView
import com.cyberia.gartelin.R
import com.hk.dordarex.login.ProfileLoginBottomSheet
import com.hk.melberio.AccountRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Jobs: sign in with phone and code from the mine tab, and sign out. */
@RunWith(RobolectricTestRunner::class)
class SignInTest : MineTestBase() {

    @Test
    fun signInWithPhoneAndCodeThenSignOut() {
        val app = MineApp.startToMine()
        if (AccountRepository.hasBoundMobile()) app.signOut()
        val phone = MineApp.newPhoneNumber()

        app.click(app.view(app.top, "guestLoginView"))
        val sheet = app.sheet(ProfileLoginBottomSheet::class.java)
        // Wrong input: no phone number; no code is sent.
        app.click(app.find(sheet, "btnCode")!!)
        assertEquals(app.string(R.string.cw_invalid_phone), app.lastToast)

        app.type(app.find(sheet, "etPhone")!!, phone)
        app.click(app.find(sheet, "btnCode")!!).run(1500)
        assertEquals(app.string(R.string.cw_verify_code_sent), app.lastToast)
        app.type(app.find(sheet, "etCode")!!, "1234")
        app.click(app.find(sheet, "btnPrivacyCheck")!!)
        app.click(app.find(sheet, "btnLogin")!!).run(3000)

        // Signed in: the account holds the phone, the header shows the user, the server has the user.
        assertTrue(AccountRepository.hasBoundMobile())
        val account = AccountRepository.localCache.getPersistedAccount()!!
        assertEquals("+86$phone", account.mobile!!.getFullPhone())
        assertEquals(app.string(R.string.cw_login_success), app.lastToast)
        val idView = app.view(app.top, "userIdView") as TextView
        assertEquals(app.string(R.string.cw_user_id_format, account.userId.toString()), idView.text.toString())
        assertNotNull(MineApp.server.userByPhone("+86$phone"))

        app.signOut()
        assertEquals(app.string(R.string.cw_logged_out), app.lastToast)
        assertFalse(AccountRepository.hasBoundMobile())
        // A new guest takes over.
        val guest = AccountRepository.localCache.getPersistedAccount()!!
        assertTrue(guest.userId != account.userId)
        assertEquals(app.string(R.string.cw_guest), (app.view(app.top, "userNameView") as TextView).text.toString())
    }
}
