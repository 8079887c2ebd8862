/*
 * Launch step that loads account info, logs "app_activate" after a fresh privacy agreement, and
 * caches the VIP status for accounts with a bound mobile.
 */
package com.hk.dordarex.launch

import app.prefs.AppSettings
import com.hk.melberio.AccountRepository
import com.hk.dordarex.vip.VipRepository.fetchVipStatus
import com.hk.dordarex.wallpaper.DordaRexAnalytics

class AccountCreateLaunchInterceptor : LaunchInterceptor {
    override suspend fun intercept(chain: LaunchChain): Boolean {
        AccountRepository.getAccountInfo()
        if (chain.context.isPrivacyShown) {
            DordaRexAnalytics.logEvent("app_activate", emptyMap())
        }
        if (AccountRepository.hasBoundMobile()) {
            val vipStatus = fetchVipStatus()
            // A null status leaves the stored vipInfo unchanged.
            vipStatus?.let { AppSettings.vipInfo = it }
        }
        return chain.proceed()
    }
}
