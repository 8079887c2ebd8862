/*
 * Publishes itself through ApplicationHolder, then registers the tracker that maintains
 * currentActivity, startedActivityCount and listeners.
 */
package app.base

import android.app.Activity

open class WallpaperApplication : com.cyberia.gartelin.GarteLinApplication() {
    
    var currentActivity: Activity? = null
    val listeners= mutableListOf<Any>()
    var startedActivityCount: Int = 0
    
    private val lifecycleCallbacks = ActivityLifecycleTracker(this)
    
    override fun onCreate() {
        super.onCreate()
        
        ApplicationHolder.init(this)
        
        registerActivityLifecycleCallbacks(lifecycleCallbacks)
    }
    
}
