/*
 * Records the user id in VipPrefs as having seen the gift popup, then opens the main route on its
 * profile tab when openProfile is true.
 */
package com.hk.dordarex.vip

import androidx.fragment.app.FragmentActivity
import com.hk.fendarel.AppRouter

class GiftRouteAction(
    private val userId: Int,
    private val activity: FragmentActivity,
) : (Boolean) -> Unit {

    override fun invoke(openProfile: Boolean) {
        // The updated set is assigned back as a whole so the VipPrefs setter receives the change.
        val shown = VipPrefs.shownUserIds.toMutableSet()
        shown += userId.toString()
        VipPrefs.shownUserIds = shown

        if (openProfile) {
            AppRouter.build("/main")
                .withString("tab", "profile").navigation(activity)
        }
    }
}
