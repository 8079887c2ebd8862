/*
 * Decides whether to show the member gift dialog for the current user. It stops early without a
 * foreground AppCompatActivity, a bound mobile number or a persisted account, or when the user id
 * is already in VipPrefs. Otherwise it fetches the popup on IO, back in a main-thread scope, and
 * shows the dialog only if shouldShow is true.
 */
package com.hk.dordarex.vip

import com.hk.melberio.AccountRepository
import com.hk.dordarex.base.CurrentActivityTracker
import com.hk.quademex.utils.showSafely
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/** 会员礼品弹窗助手 */
object MemberGiftHelper {
    /**
     * SupervisorJob keeps one failed launch from cancelling the scope for later calls, and
     * Main.immediate builds the dialog on the main thread.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    fun maybePresent() {
        val activity = CurrentActivityTracker.currentAppCompatActivity() ?: return
        if (!AccountRepository.hasBoundMobile()) return
        val cached = AccountRepository.localCache.getPersistedAccount() ?: return

        val userId = cached.userId
        val set = VipPrefs.shownUserIds
        // GiftRouteAction adds the id to this set.
        if (userId.toString() in set) return

        scope.launch {
            try {
                // A failed fetch becomes null and ends quietly.
                val popup = runCatching {
                    withContext(Dispatchers.IO) { VipRepository.getMemberGiftPopup() }
                }.getOrNull()
                if (popup == null || !popup.shouldShow) return@launch

                MemberGiftDialog(activity, popup, GiftRouteAction(userId, activity)).showSafely()
            } catch (e: Exception) {
                // 防止崩溃
            }
        }
    }
}
