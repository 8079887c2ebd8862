package com.hk.dordarex.base

import com.hk.talmetec.AnalyticsProvider
import com.hk.talmetec.UmengAnalytics

/**
 * 广告标识符 (AdId / OAID / GAID) 全局提供器
 */
object AdIdProvider {

    /** 广告标识符，未获取到时为空字符串 */
    @Volatile
    var adId: String = ""
        private set

    /**
     * 获取 AdId 并缓存
     * 通过 [UmengAnalytics.fetchOaid] 获取
     */
suspend fun prepare() = run {
    // Throws ClassCastException unless the analytics provider is UmengAnalytics; adId then keeps
    // its previous value.
    adId = (AnalyticsProvider.getAnalytics() as UmengAnalytics).fetchOaid()
    adId
}
}
