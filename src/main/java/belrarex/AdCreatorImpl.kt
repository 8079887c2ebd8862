/*
 * AdCreator implementation that picks a branch from the placement's adType and returns a new
 * RewardVideoAd built from the given inputs.
 */
package belrarex

import androidx.appcompat.app.AppCompatActivity
import app.ads3.AdPlacement
import com.hk.valmedex.base.RewardVideoAd

class AdCreatorImpl : AdCreator {
    override fun create(
        activity: AppCompatActivity,
        scenarioId: String,
        unitKey: String,
        adConfig: AdPlacement
    ): RewardVideoAd {
        return when(adConfig.adType) {
            // The constructor takes adConfig before scenarioId and unitKey, which is not the order
            // create receives them in.
            30-> RewardVideoAd(activity,adConfig,scenarioId,unitKey)
            else -> RewardVideoAd(activity,adConfig,scenarioId,unitKey)
        }
    }
}
