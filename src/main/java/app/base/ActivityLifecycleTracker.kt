/*
 * Keeps the application's count of started activities and its current activity up to date, and
 * notifies every registered listener when the app enters the foreground (true) or the background
 * (false).
 */
package app.base

import android.app.Activity
import android.app.Application
import android.os.Bundle
import s7.ArgFunction

class ActivityLifecycleTracker(val app: WallpaperApplication) : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }
    
    override fun onActivityStarted(activity: Activity) {
        // Only the change from 0 to 1 counts as entering the foreground; starting a second
        // activity while one is already started (count 1 to 2) notifies no one.
        app.startedActivityCount++
        if (app.startedActivityCount == 1) {
            // 进入前台
            app.listeners.forEach {
                (it as ArgFunction<Boolean>)(true)
            }
        }
    }
    
    override fun onActivityResumed(activity: Activity) {
        app.currentActivity = activity
    }
    
    override fun onActivityPaused(activity: Activity) {
    }
    
    override fun onActivityStopped(activity: Activity) {
        // Listeners receive false each time the count falls to zero or below.
        app.startedActivityCount--
        if (app.startedActivityCount <= 0) {
            // 已进入后台
            app.listeners.forEach {
                (it as ArgFunction<Boolean>)(false)
            }
            
        }
    }
    
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    
    override fun onActivityDestroyed(activity: Activity) {
        // 仅当销毁的是当前 activity 时才清空
        if (app.currentActivity == activity) {
            app.currentActivity = null
        }
    }
    
    
}
