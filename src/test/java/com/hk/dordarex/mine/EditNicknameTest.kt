package com.hk.dordarex.mine

import android.widget.TextView
import com.cyberia.gartelin.R
import com.hk.dordarex.mine.widget.ProfileEditNicknameBottomSheet
import com.hk.melberio.AccountRepository
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: the profile on the mine tab, and editing the nickname. */
@RunWith(RobolectricTestRunner::class)
class EditNicknameTest : MineTestBase() {

    @Test
    fun profileShowsTheSignedInUserAndTheNicknameCanBeEdited() {
        val app = MineApp.startToMine()
        val phone = MineApp.newPhoneNumber()
        app.signInWithCode(phone)
        val account = AccountRepository.localCache.getPersistedAccount()!!
        assertEquals(app.string(R.string.cw_user_id_format, account.userId.toString()),
            (app.view(app.top, "userIdView") as TextView).text.toString())

        app.click(app.view(app.top, "userNameView"))
        val sheet = app.sheet(ProfileEditNicknameBottomSheet::class.java)
        // Wrong input: an empty name, then one that is too short (the account rule is 2-20).
        app.type(app.find(sheet, "etNickname")!!, "   ")
        app.click(app.find(sheet, "btnSave")!!)
        assertEquals(app.string(R.string.cw_nickname_cannot_be_empty), app.lastToast)
        app.type(app.find(sheet, "etNickname")!!, "R")
        app.click(app.find(sheet, "btnSave")!!).run(2000)
        assertEquals("昵称为2-20个字符", app.lastToast)

        app.type(app.find(sheet, "etNickname")!!, "Rainy Day")
        app.click(app.find(sheet, "btnSave")!!).run(3000)
        assertEquals(app.string(R.string.cw_nickname_updated), app.lastToast)
        assertEquals("Rainy Day", AccountRepository.localCache.getPersistedAccount()!!.name)
        assertEquals("Rainy Day", (app.view(app.top, "userNameView") as TextView).text.toString())
        assertEquals("Rainy Day", MineApp.server.userByPhone("+86$phone")!!["nickname"])
    }
}
