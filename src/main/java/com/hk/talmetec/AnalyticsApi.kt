package com.hk.talmetec

/**
 * 埋点抽象，按功能隔离。
 * 业务方不依赖 Umeng/Firebase。
 * UmengAnalytics 在 [UmengAnalyticsInitProvider] 内构造后注册到 [AnalyticsProvider]。
 */
sealed interface AnalyticsApi {

    /** 页面开始。 */
    fun trackPageStart(pageName: String)

    /** 页面结束。 */
    fun trackPageEnd(pageName: String)

    /** Profile 登录埋点（统计用户标识）。 */
    fun trackProfileSignIn(uid: String)

    /** 取并返回 OAID，取不到时为空串。 */
    suspend fun fetchOaid(): String
}
