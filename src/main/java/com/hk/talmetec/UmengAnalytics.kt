package com.hk.talmetec

import android.app.Activity
import android.app.Application
import app.base.ApplicationHolder
import com.umeng.analytics.MobclickAgent
import com.umeng.commonsdk.UMConfigure
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * 基于 Umeng 的 [AnalyticsApi] 实现。
 * 由 [UmengAnalyticsInitProvider] 构造并注册到 [AnalyticsProvider]。
 */
class UmengAnalytics : AnalyticsApi {

    override fun trackProfileSignIn(uid: String) {
        if (!enabled) return
        MobclickAgent.onProfileSignIn(uid)
    }

    /** Activity 级页面统计回调。 */
    internal val lifecycleCallbacks: Application.ActivityLifecycleCallbacks =
        PageTrackingCallbacks(this)

    /** true 时埋点生效；false 时所有 track 调用均不执行，避免无效调用。 */
    @Volatile
    var enabled: Boolean = false

    /** 埋点配置，含不做页面采集的 Activity 列表。 */
    lateinit var config: AnalyticsConfig

    /** 初始化时设置的 Application，上报事件时作为 Context。 */
    var app: Application? = null

    /** 当前前台 Activity，由 [ActivityTracker] 维护。 */
    var currentActivity: Activity? = null

    /**
     * 通过 UMConfigure.getOaid 异步获取 OAID，回调为空时返回空串。
     */
    override suspend fun fetchOaid(): String = suspendCancellableCoroutine { cont ->
        UMConfigure.getOaid(ApplicationHolder.getApplication(), OaidCallback(cont))
    }

    /**
     * This returns silently while enabled is false, the initial value, so calls made before
     * tracking is enabled are dropped.
     */
    override fun trackPageStart(pageName: String) {
        if (!enabled) return
        MobclickAgent.onPageStart(pageName)
    }

    override fun trackPageEnd(pageName: String) {
        if (!enabled) return
        MobclickAgent.onPageEnd(pageName)
    }

    /** 当前 Activity 是否在排除列表中，排除则不做页面停留采集。 */
    internal fun isExcluded(activity: Activity): Boolean =
        activity.javaClass.simpleName in config.excludeActivities
}
