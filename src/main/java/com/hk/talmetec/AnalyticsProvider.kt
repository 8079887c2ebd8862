/*
 * Holds the single registered analytics implementation. It is volatile so that a registration made
 * on one thread is seen by readers on other threads.
 */
package com.hk.talmetec

/**
 * 持有已注册的埋点实现。未注册时 getAnalytics 抛 IllegalStateException。
 */
object AnalyticsProvider {
    @Volatile
    var impl: UmengAnalytics? = null

    fun getAnalytics(): AnalyticsApi =
        impl ?: throw IllegalStateException(
            "Analytics 未初始化：请在壳工程/feature 依赖 :core:analytics-umeng 或 :core:analytics-firebase 之一。"
        )
}
