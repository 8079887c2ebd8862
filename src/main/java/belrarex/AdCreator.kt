/*
 * Functional interface for factories that turn an activity, scenario id, unit key and ad placement
 * into a RewardVideoAd.
 */
package belrarex

import androidx.appcompat.app.AppCompatActivity
import app.ads3.AdPlacement
import com.hk.valmedex.base.RewardVideoAd

/**
 * 广告加载工厂
 *
 */
fun interface AdCreator {
    class Holder

    fun create(
        activity: AppCompatActivity,
        scenarioId: String,
        unitKey: String,
        adConfig: AdPlacement
    ): RewardVideoAd
}
