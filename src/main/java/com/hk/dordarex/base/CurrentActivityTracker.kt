/*
 * Keeps a weak reference to the most recently resumed activity, updated only once this object is
 * registered as the Application's lifecycle callback. Only resume and destroy change the
 * reference; the other callbacks do nothing.
 */
package com.hk.dordarex.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import java.lang.ref.WeakReference

/**
 * Tracks the most recently resumed Activity, cleared when that Activity is destroyed.
 */
object CurrentActivityTracker : Application.ActivityLifecycleCallbacks {
    private var currentActivityRef: WeakReference<Activity>? = null

    @JvmStatic
    fun currentAppCompatActivity(): AppCompatActivity? {
        // Returns null when nothing is tracked, when the activity has been garbage-collected, or
        // when it is not an AppCompatActivity.
        return currentActivityRef?.get() as? AppCompatActivity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivityRef = WeakReference(activity)
    }

    override fun onActivityDestroyed(activity: Activity) {
        // The identity check stops the destruction of an older activity from clearing a newer one
        // resumed since.
        if (currentActivityRef?.get() === activity) {
            currentActivityRef = null
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) = Unit

    override fun onActivityStarted(activity: Activity) = Unit

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit
}
