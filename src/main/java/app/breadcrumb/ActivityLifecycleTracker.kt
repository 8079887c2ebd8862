/*
 * Records breadcrumbs from Android callbacks. Activity resume and pause become PAGE enter and
 * leave entries, and each newly created FragmentActivity gets the one shared
 * FragmentBreadcrumbCallbacks, which asks shouldTrackFragment before recording fragment pages.
 * Low-memory and trim-memory callbacks record SYSTEM entries, and trim entries are rate-limited. A
 * weak set of activities guards against registering twice. isBackgrounded changes only through
 * processObserver, which does nothing until something adds it to a lifecycle.
 */
package app.breadcrumb

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks2
import android.content.res.Configuration
import android.os.Bundle
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.hk.ralnevan.collector.BreadcrumbCategory
import java.util.Collections
import java.util.WeakHashMap

class ActivityLifecycleTracker :
    Application.ActivityLifecycleCallbacks,
    ComponentCallbacks2 {

    /**
     * Fragment 是否记录：
     * - 跳过已 hide 的；
     * - 要求 [Fragment.isVisible]。
     *
     * NavHostFragment 与 Material 日期选择器的 Fragment 不记录。
     */
    internal fun shouldTrackFragment(f: Fragment): Boolean {
        // A fragment that fails either check at the moment of a callback records nothing for that
        // callback, so its enter and leave need not pair up.
        if (f.isHidden) return false
        if (!f.isVisible) return false

        val name = f.javaClass.name
        // This is an exact class-name match, so subclasses of NavHostFragment have other names and
        // are still recorded.
        if (name == "androidx.navigation.fragment.NavHostFragment") return false

        // This is a substring match, so any class whose qualified name contains this package text
        // is excluded.
        if (name.contains("com.google.android.material.datepicker")) return false

        return true
    }

    /**
     * Volatile, so a time written on one thread is seen by a later trim call on another. It starts
     * at 0, so the first qualifying trim always records.
     */
    @Volatile
    private var lastTrimTimeMillis = 0L

    /**
     * Weak keys let destroyed activities be collected. add returns false for an activity already
     * in the set.
     */
    private val registeredActivities =
        Collections.newSetFromMap(WeakHashMap<FragmentActivity, Boolean>())

    /**
     * True between the process onStop and the next onStart; starts false.
     */
    internal var isBackgrounded = false

    /**
     * One instance serves every activity and holds this tracker for the fragment filter.
     */
    private val fragmentCallbacks = FragmentBreadcrumbCallbacks(this)

    /** 进程前后台切换时更新 [isBackgrounded]。 */
    internal val processObserver = object : DefaultLifecycleObserver {
        override fun onStart(owner: LifecycleOwner) {
            isBackgrounded = false
        }

        override fun onStop(owner: LifecycleOwner) {
            isBackgrounded = true
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        val fa = activity as? FragmentActivity ?: return
        // Skipping an already present activity keeps the callbacks from being registered twice,
        // which would double each fragment breadcrumb.
        if (!registeredActivities.add(fa)) return
        // true makes the callbacks also fire for nested child fragments.
        fa.supportFragmentManager.registerFragmentLifecycleCallbacks(fragmentCallbacks, true)
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
        // Example: MainActivity resuming logs "enter name=MainActivity" under "page".
        Breadcrumbs.record(
            BreadcrumbCategory.PAGE,
            "enter",
            mapOf("name" to activity.javaClass.simpleName),
        )
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityPaused(activity: Activity) {
        Breadcrumbs.record(
            BreadcrumbCategory.PAGE,
            "leave",
            mapOf("name" to activity.javaClass.simpleName),
        )
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
        (activity as? FragmentActivity)?.let { registeredActivities.remove(it) }
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
    }

    override fun onLowMemory() {
        Breadcrumbs.record(BreadcrumbCategory.SYSTEM, "low_memory", emptyMap())
    }

    /**
     * 避免频繁上报
     */
    override fun onTrimMemory(level: Int) {
        // Only RUNNING_LOW and numerically higher levels pass.
        if (level < ComponentCallbacks2.TRIM_MEMORY_RUNNING_LOW) return
        val now = System.currentTimeMillis()
        // Example: with the last record at 1000 ms, a trim at 4000 is dropped (3000 < 5000) and
        // one at 6000 records. A clock moving backwards gives a negative gap, which is also
        // dropped.
        if (now - lastTrimTimeMillis < 5_000L) return
        lastTrimTimeMillis = now
        Breadcrumbs.record(
            BreadcrumbCategory.SYSTEM,
            "trim_memory",
            mapOf("level" to level.toString()),
        )
    }
}
