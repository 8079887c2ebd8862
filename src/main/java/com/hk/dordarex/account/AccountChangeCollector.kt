/*
 * Turns each account emission into side effects by comparing it with the previous value in a
 * holder shared with collectAccountChanges. Any non-null account posts AccountInfoChangedEvent.
 * Only a change of user id, or the same user gaining a bound mobile, goes on to push alias
 * deletion and binding, the sign-in analytics call, remote sync and task refresh, plus the member
 * gift check when an account is present.
 */
package com.hk.dordarex.account

import app.base.ApplicationHolder
import app.event.AccountInfoChangedEvent
import app.push.PushRegistry
import app.push.PushManager as AppPushManager
import com.hk.melberio.AccountInfo
import com.hk.talmetec.AnalyticsProvider
import com.hk.dordarex.push.PushManager
import com.hk.dordarex.task.TaskManager
import com.hk.dordarex.vip.MemberGiftHelper
import config.notifyRemoteSyncBroadcast
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

/**
 * [AccountRepository.localCache] 的账号状态收集器。保留上一次值，
 * 在登录 / 登出 / 切换账号时执行推送别名、统计与任务刷新等副作用。
 */
internal class AccountChangeCollector(
    private val previousRef: Ref.ObjectRef<AccountInfo?>
) : FlowCollector<AccountInfo?> {
    override suspend fun emit(value: AccountInfo?) {
        val current = value
        val previous = previousRef.element
        // The holder is updated before any early return, so the next emission is always compared
        // against this one.
        previousRef.element = current

        // 有账号时广播变更事件，并标明是否换了用户。
        if (current != null) {
            org.greenrobot.eventbus.EventBus.getDefault().post(
                AccountInfoChangedEvent(
                    isUserChanged = previous == null ||
                        previous.userId != current.userId
                )
            )
        }

        // 同一用户由未绑定手机号变为已绑定时，同样视为一次变更。
        val isAuthTurnedOff = previous != null &&
            !previous.hasBoundMobile && current != null && previous.userId == current.userId &&
            current.hasBoundMobile
        // Two nulls count as equal, so repeated logged-out emissions stop here; user 7 followed by
        // user 7 stops too, unless hasBoundMobile went from false to true.
        val isUnchanged = previous?.userId == current?.userId && !isAuthTurnedOff

        if (isUnchanged) return

        val oldUid = previous?.userId
        val newUid = current?.userId

        // 删除旧用户的推送别名。
        val staleAlias = PushManager.nonZeroIdString(oldUid)
        // In that same-user binding case old and new ids are equal, so both alias steps receive
        // the same id.
        if (staleAlias != null) {
            val provider = PushRegistry.provider as AppPushManager
            ApplicationHolder.getApplication()
            provider.agent?.deleteAlias(staleAlias, "uid") { _, _ -> }
        }
        // 绑定新用户的推送别名并同步设备令牌。
        val bindLine = PushManager.nonZeroIdString(newUid)
        if (bindLine != null) {
            (PushRegistry.provider as AppPushManager).bindAlias(
                ApplicationHolder.getApplication(), bindLine
            )
            PushManager.updateDeviceToken()
        }

        // A logout reports the id as "0".
        AnalyticsProvider.getAnalytics().trackProfileSignIn((current?.userId ?: 0).toString())

        notifyRemoteSyncBroadcast()
        TaskManager.refreshTasks()

        // 登录后检查会员赠送。
        if (current != null) {
            MemberGiftHelper.maybePresent()
        }
    }
}
