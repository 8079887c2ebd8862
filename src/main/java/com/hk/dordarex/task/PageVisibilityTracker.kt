/*
 * Reports page visibility to TaskManager from activity lifecycle callbacks: resume marks the page
 * resolved by RouteResolver as visible, pause marks it invisible, and activities that resolve to
 * null are ignored. The other callbacks do nothing, and events arrive only once this is registered
 * with the Application.
 */
package com.hk.dordarex.task

import android.app.Activity
import android.app.Application
import android.os.Bundle

object PageVisibilityTracker : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit
    override fun onActivityStarted(activity: Activity) = Unit
    override fun onActivityStopped(activity: Activity) = Unit
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
    override fun onActivityDestroyed(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) {
        RouteResolver.resolve(activity)?.let {
            TaskManager.updatePageVisibility(it, PageVisibility.INVISIBLE)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        RouteResolver.resolve(activity)?.let {
            TaskManager.updatePageVisibility(it, PageVisibility.VISIBLE)
        }
    }
}
