/*
 * Turns each interaction callback into an AdEvent on the producer channel, keyed by placementId. e
 * and b set the shared rewardedFlag only when rewardVerify is true. d reads that flag, so its
 * DismissedEvent reports whether a reward was verified at any point. d then clears the holder's ad
 * and closes the channel.
 */
package app.rewardvideo

import app.ads3.AdEvent
import com.bytedance.sdk.openadsdk.p0_2
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope

/**
 * 激励视频交互回调处理器：奖励标记 + 事件推送 + 关闭时释放。
 *
 * [rewardedFlag] 由外部传入，每次加载独立新建。
 */
internal class RewardAdInteractionHandler(
    private val channel: ProducerScope<AdEvent>, private val placementId: String,
    private val rewardedFlag: Ref.BooleanRef, private val holder: RewardVideoLoader
) : p0_2.a_2 {

    override fun a() {
        channel.trySend(AdEvent.ShowEvent(placementId))
    }

    override fun c() {
        channel.trySend(AdEvent.ClickedEvent(placementId))
    }

    override fun d() {
        channel.trySend(AdEvent.DismissedEvent(placementId, rewardedFlag.element))
        holder.rewardVideoAd?.setRewardAdInteractionListener(null)
        holder.rewardVideoAd = null
        // Closing comes after the DismissedEvent is sent, so the collector still gets it; any
        // later trySend on the closed channel just fails.
        channel.close(null)
    }

    /**
     * Either e or b alone is enough to make a later d report true.
     */
    override fun e(rewardVerify: Boolean) {
        if (rewardVerify) {
            rewardedFlag.element = true
            channel.trySend(AdEvent.RewardVerifyEvent(placementId, 0, null))
        }
    }

    override fun b(rewardAmount: Int, rewardName: String?, rewardVerify: Boolean) {
        if (rewardVerify) {
            rewardedFlag.element = true
            channel.trySend(AdEvent.RewardVerifyEvent(placementId, rewardAmount, rewardName))
        }
    }
}
