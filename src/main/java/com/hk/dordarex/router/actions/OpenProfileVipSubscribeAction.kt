/*
 * Switches the main screen to its profile tab, then 500 ms later on the main thread shows the VIP
 * subscribe sheet, passing the display step through requireLogin with autoLogin enabled. The
 * delayed block looks up the current activity again instead of reusing host, because the
 * navigation may have brought another activity to the front.
 */
package com.hk.dordarex.router.actions

import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import app.router.RouteAlias
import com.hk.dordarex.base.CurrentActivityTracker
import com.hk.dordarex.login.requireLogin
import com.hk.dordarex.vip.widget.VipSubscribeBottomSheet
import com.hk.quademex.utils.showIfNotStateSaved
import com.hk.fendarel.AppRouter
import com.hk.fendarel.RouteRequest
import com.hk.fendarel.facade.RouteActionHandler

/** 切到 Profile Tab，稍后在登录后弹出开通会员底部弹窗。 */
@RouteAlias
class OpenProfileVipSubscribeAction : RouteActionHandler {

    override fun handle(request: RouteRequest): Boolean {
        val host = (request.context as? AppCompatActivity)
            ?: CurrentActivityTracker.currentAppCompatActivity()
        if (host == null) return false

        // 先切到 Profile Tab，再在稍后弹出弹窗。
        AppRouter.build("/main")
            .withString("tab", "profile")
            .navigation(host)

        // The handler returns true as soon as this is posted. If no AppCompatActivity is tracked
        // when the delay ends, the sheet is skipped without any signal to the caller.
        Handler(Looper.getMainLooper()).postDelayed(
            {
                val h = CurrentActivityTracker.currentAppCompatActivity() ?: return@postDelayed
                h.requireLogin(autoLogin = true) {
                    val sheet = VipSubscribeBottomSheet.Creator.newInstance("", true)
                    sheet.showIfNotStateSaved(h.supportFragmentManager, "vip_subscribe_sheet")
                }
            },
            500
        )
        return true
    }
}
