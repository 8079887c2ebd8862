package com.hk.dordarex.mine

import com.cyberia.gartelin.R
import com.hk.dordarex.mine.fragment.NotifySettingsFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** Job: the notification settings switches, kept on the server. */
@RunWith(RobolectricTestRunner::class)
class NotifySettingsTest : MineTestBase() {

    @Test
    fun switchesAreSavedOnTheServer() {
        val app = MineApp.startToMine()
        val phone = MineApp.newPhoneNumber()
        app.signInWithCode(phone)
        // The mine tab's sign-out button and, below, the switches' labels read as words.
        assertNotNull(app.text(app.view(app.top, "actionButton"), "退出登录"))
        // The row's summary counts the switches that are on: all three of a new account.
        assertNotNull(app.text(app.view(app.top, "faqRow"), app.string(R.string.cw_notify_settings_summary_on, 3)))
        app.click(app.view(app.top, "faqRow")).run(1500)
        val page = app.fragment(NotifySettingsFragment::class.java).requireView()
        assertNotNull(app.text(page, "订阅更新提醒"))
        assertNotNull(app.text(page, "回复提醒"))

        app.click(app.find(page, "subscribeUpdateSwitch")!!).run(1500)
        assertEquals(app.string(R.string.cw_toast_push_notify_off), app.lastToast)
        app.click(app.find(page, "reviewReplySwitch")!!).run(1500)
        assertEquals(app.string(R.string.cw_toast_review_reply_notify_off), app.lastToast)

        val user = MineApp.server.userByPhone("+86$phone")!!
        assertEquals(0, (user["subscribeNewSetting"] as Number).toInt())
        assertEquals(0, (user["replyEvaluationSetting"] as Number).toInt())
        assertNull(user["evaluationSetting"])

        app.click(app.find(page, "subscribeUpdateSwitch")!!).run(1500)
        assertEquals(app.string(R.string.cw_toast_push_notify_on), app.lastToast)
        assertEquals(1, (MineApp.server.userByPhone("+86$phone")!!["subscribeNewSetting"] as Number).toInt())

        (app.top as androidx.activity.ComponentActivity).onBackPressedDispatcher.onBackPressed()
        app.run(2000)
        assertNotNull(app.text(app.view(app.top, "faqRow"), app.string(R.string.cw_notify_settings_summary_on, 2)))
    }
}
