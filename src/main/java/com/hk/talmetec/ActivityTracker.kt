/*
 * Keeps owner.currentActivity pointing at the most recently resumed activity and clears it when
 * that activity pauses.
 */
package com.hk.talmetec

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * 维护 [UmengAnalytics] 的当前前台 Activity。
 */
class ActivityTracker(private val owner: UmengAnalytics) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: android.os.Bundle?) {}
    override fun onActivityStarted(activity: Activity) {}
    override fun onActivityStopped(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: android.os.Bundle) {}
    override fun onActivityResumed(activity: Activity) {
        owner.currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {
        // The identity check means a pause from an activity that is no longer current leaves the
        // newer current activity in place.
        if (owner.currentActivity == activity) owner.currentActivity = null
    }

    override fun onActivityDestroyed(activity: Activity) {}
}
