/*
 * Supplies ad loading strategies for AdSdkInitializer's factory property, which builds a new
 * instance on every read.
 */
package app.ads

import app.rewardvideo.RewardVideoLoader
import com.hk.valmedex.base.AdContext
import com.hk.valmedex.base.AdStrategy
import com.hk.valmedex.base.AdStrategyFactory
import com.hk.valmedex.base.RewardVideoAd

/**
 * GroMore 广告策略创建工厂
 * - 通过配置的 source 映射到具体实现类
 */
class AdCreator : AdStrategyFactory {

    override fun createStrategy(ad: AdContext): AdStrategy? {
        // 从广告配置中获取策略标识 source
        val source = ad.config?.source
        return when {
            // Source 60 on a RewardVideoAd is the only match; a null config or any other
            // combination yields null.
            source == 60 && ad is RewardVideoAd -> RewardVideoLoader()
            else -> null
        }
    }
}
