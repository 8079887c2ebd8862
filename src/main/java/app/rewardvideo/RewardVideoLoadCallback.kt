/*
 * Handles the result of the single load request started by RewardVideoLoader.doShow. a emits a
 * FailedEvent with code 3, whose message joins the two arguments (code 5 with a null message gives
 * "5,null"), and closes the channel. b stores the ad in the holder and then, unless the holder is
 * paused, emits LoadedEvent. It attaches a RewardAdInteractionHandler that shares the same
 * rewardedFlag and shows the ad on adInfo.activity.
 */
package app.rewardvideo

import app.ads3.AdEvent
import com.lorradex.ad.u_2
import com.bytedance.sdk.openadsdk.w_2
import com.hk.valmedex.base.RewardVideoAd
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope

internal class RewardVideoLoadCallback(
    private val channel: ProducerScope<AdEvent>, private val placementId: String,
    private val holder: RewardVideoLoader, slotId: String,
    private val adInfo: RewardVideoAd, private val rewardedFlag: Ref.BooleanRef
) : w_2.g_2 {

    override fun a(code: Int, message: String?) {
        channel.trySend(AdEvent.FailedEvent(placementId, 3, RuntimeException("$code,$message")))
        channel.close(null)
    }

    override fun b(ad: u_2) {
        holder.rewardVideoAd = ad
        val activity = adInfo.activity
        val scenarioId = adInfo.scenarioId
        // Pause is checked again after the load returns, so pausing while the load is running
        // cancels the request instead of showing the ad.
        if (holder.paused) {
            ad.setRewardAdInteractionListener(null)
            holder.rewardVideoAd = null
            channel.trySend(AdEvent.CancelledEvent(placementId))
            channel.close(null)
            return
        }
        channel.trySend(AdEvent.LoadedEvent(placementId))
        ad.setRewardAdInteractionListener(
            RewardAdInteractionHandler(
                channel,
                placementId,
                rewardedFlag,
                holder
            )
        )
        ad.showRewardVideoAd(activity)
    }
}
