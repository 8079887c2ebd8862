/*
 * Forwards each activity resume and pause to MobclickAgent for page statistics. It skips this when
 * tracking is disabled or when the activity's simple name is in the config exclusion set.
 */
package com.hk.talmetec

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.umeng.analytics.MobclickAgent

/**
 * 在 Activity 的 resume/pause 生命周期中调用 MobclickAgent.onResume/onPause 做页面统计；排除列表中的 Activity 跳过。
 */
class PageTrackingCallbacks(private val owner: UmengAnalytics) : Application.ActivityLifecycleCallbacks {

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivityDestroyed(activity: Activity) {}

    override fun onActivityResumed(activity: Activity) {
        // enabled is checked first, so the lateinit config is read only once tracking is on.
        // Matching uses the simple name, so com.a.SplashActivity is excluded by "SplashActivity".
        if (owner.enabled && !owner.isExcluded(activity)) MobclickAgent.onResume(activity)
    }

    override fun onActivityPaused(activity: Activity) {
        if (owner.enabled && !owner.isExcluded(activity)) MobclickAgent.onPause(activity)
    }
}
