/*
 * Starts one reward video request per doShow call and keeps the loaded ad for cleanup. The slot id
 * comes from the config, using the primary slot when there are two. A null or empty id emits
 * FailedEvent code 3, and a paused loader emits CancelledEvent; both close the channel at once.
 * Otherwise the request goes out with a RewardVideoLoadCallback, which then drives all later
 * events.
 */
package app.rewardvideo

import app.ads3.AdEvent
import app.ads3.AdSlotConfig
import com.lorradex.ad.u_2
import com.bytedance.sdk.openadsdk.b_2
import com.bytedance.sdk.openadsdk.mediation.ad.j_2
import com.bytedance.sdk.openadsdk.x
import com.hk.valmedex.base.AdContext
import com.hk.valmedex.base.AdStrategy
import com.hk.valmedex.base.RewardVideoAd
import java.util.HashMap
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.channels.ProducerScope

/**
 * 激励视频广告加载器。
 */
internal class RewardVideoLoader : AdStrategy() {

    /**
     * Written by the load callback and cleared on dismiss, on a pause-time cancel and by detach.
     */
    var rewardVideoAd: u_2? = null

    override fun ProducerScope<AdEvent>.doShow(ad: AdContext) {
        // Smart cast: any other AdContext type throws ClassCastException here.
        ad as RewardVideoAd
        val sessionId = ad.sessionId
        val slotId = when (val config = ad.config?.slotConfig) {
            is AdSlotConfig.SingleSlot -> config.slot.adId
            is AdSlotConfig.DualSlots -> config.primary.adId
            null -> null
        }
        if (slotId.isNullOrEmpty()) {
            trySend(AdEvent.FailedEvent(sessionId, 3, IllegalStateException("广告位 ID 为空")))
            close(null)
        } else if (paused) {
            trySend(AdEvent.CancelledEvent(sessionId))
            close(null)
        } else {
            // Created fresh for each request, so a reward from an earlier show never leaks into
            // this one.
            val rewardedFlag = Ref.BooleanRef()
            val adNative = x.a().createAdNative(ad.activity.application)
            val slotBuilder = b_2.b_3()
            slotBuilder.a = slotId
            slotBuilder.f = 1
            val extra = HashMap<String, Any>()
            extra["show_adn_load_error_detail"] = true
            val mediationSlot = j_2()
            mediationSlot.b = extra
            mediationSlot.a = ""
            mediationSlot.c = 80.0f
            mediationSlot.d = 80.0f
            slotBuilder.w = mediationSlot
            adNative.loadRewardVideoAd(
                slotBuilder.a(),
                RewardVideoLoadCallback(this, sessionId, this@RewardVideoLoader, slotId, ad, rewardedFlag)
            )
        }
    }

    override fun detach(ad: AdContext) {
        rewardVideoAd?.setRewardAdInteractionListener(null)
        rewardVideoAd = null
    }
}
