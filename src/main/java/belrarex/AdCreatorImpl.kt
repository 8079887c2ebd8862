package belrarex

import androidx.appcompat.app.n_2
import app.ads3.AdPlacement
import com.hk.valmedex.base.RewardVideoAd

class AdCreatorImpl : AdCreator {
    override fun create(
        activity: n_2,
        scenarioId: String,
        unitKey: String,
        adConfig: AdPlacement
    ): RewardVideoAd {
        // Both branches build a RewardVideoAd, so type 30 and every other type behave alike.
        return when(adConfig.adType) {
            30-> RewardVideoAd(activity,scenarioId,unitKey,adConfig)
            else -> RewardVideoAd(activity,scenarioId,unitKey,adConfig)
        }
    }
}
