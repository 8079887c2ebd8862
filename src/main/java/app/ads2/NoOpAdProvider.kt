package app.ads2

import com.hk.valmedex.base.AdContext
import com.hk.valmedex.base.AdStrategy
import com.hk.valmedex.base.AdStrategyFactory

/**
 * 无操作广告工厂（直接返回 null）。
 */
class NoOpAdProvider : AdStrategyFactory {
    /**
     * 创建策略（总是返回 null）。
     *
     * @param ad 广告上下文
     * @return null（无操作）
     */
    override fun createStrategy(ad: AdContext): AdStrategy? = null
}
