package com.hk.dordarex.mine

import android.content.pm.PackageInfo
import android.widget.TextView
import app.prefs.AppSettings
import com.cyberia.gartelin.R
import com.cyberia.gartelin.wxapi.WXPayEntryActivity
import com.hk.melberio.AccountRepository
import com.hk.dordarex.vip.VipPrefs
import com.hk.dordarex.vip.widget.VipSubscribeBottomSheet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Jobs: VIP products and status; buying VIP (the order is made, WeChat Pay answers unpaid). */
@RunWith(RobolectricTestRunner::class)
class VipTest : MineTestBase() {

    @Test
    fun vipSheetListsTheProductsAndABuyLeavesAnUnpaidOrder() {
        val app = MineApp.startToMine()
        // This user has had the new-member gift (the server gives VIP days with it), so the
        // status stays that of a new account.
        VipPrefs.shownUserIds = setOf(AccountRepository.localCache.getPersistedAccount()!!.userId.toString())
        app.signInWithCode(MineApp.newPhoneNumber())
        // Status: a new user is no VIP.
        assertFalse(AppSettings.vipInfo.isVipActive)
        assertEquals(app.string(R.string.cw_vip_card_inactive_title), (app.view(app.top, "titleText") as TextView).text.toString())

        app.click(app.view(app.top, "ctaButton")).run(2000)
        val root = app.sheet(VipSubscribeBottomSheet::class.java)
        // Products: the server's cash VIP products on screen (the first in the row), the last one
        // selected and named beside the buy button.
        assertNotNull(app.text(root, app.string(R.string.cw_vip_subscribe_title)))
        assertNotNull(app.text(root, "VIP month"))
        assertNotNull(app.text(root, "¥98.00 · VIP year"))

        // Wrong input for the device: WeChat is not installed, so no order is made.
        val orders = MineApp.server.orderNumbers().size
        app.click(app.find(root, "benefitsText")!!).run(1500)
        assertEquals(app.string(R.string.cw_pay_unavailable), app.lastToast)
        assertEquals(orders, MineApp.server.orderNumbers().size)

        shadowOf(app.top.packageManager).installPackage(PackageInfo().apply { packageName = "com.tencent.mm" })
        app.click(app.find(root, "benefitsText")!!).run(4000)
        // The order exists on the server and stays unpaid; WeChat's answer came back through
        // WXPayEntryActivity, and no VIP was granted.
        assertEquals(orders + 1, MineApp.server.orderNumbers().size)
        val order = MineApp.server.order(MineApp.server.orderNumbers().last())
        assertEquals(3, (order["productId"] as Number).toInt())
        assertEquals(0, (order["orderStatus"] as Number).toInt())
        assertEquals(WXPayEntryActivity::class.java.name, app.launcher.lastStarted.component!!.className)
        assertEquals("WeChat stand-in: no payment was made", app.lastToast)
        assertFalse(AppSettings.vipInfo.isVipActive)
        // The payment is over: the buy button takes taps again.
        assertTrue(app.find(root, "benefitsText")!!.isEnabled)
    }
}
