/*
 * Mirrors the activity enter and leave breadcrumbs for fragments. Each pause or resume goes
 * through the tracker's shouldTrackFragment filter and, if accepted, records a PAGE entry named by
 * the fragment's simple class name.
 */
package app.breadcrumb

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.hk.ralnevan.collector.BreadcrumbCategory

/**
 * Fragment 暂停/恢复时记录页面离开/进入面包屑。
 */
class FragmentBreadcrumbCallbacks(
    private val tracker: ActivityLifecycleTracker,
) : FragmentManager.FragmentLifecycleCallbacks() {

    override fun onFragmentPaused(fm: FragmentManager, f: Fragment) {
        // The filter is checked separately at pause and at resume, so one can be recorded without
        // the other.
        if (!tracker.shouldTrackFragment(f)) return
        Breadcrumbs.record(
            BreadcrumbCategory.PAGE,
            "leave",
            mapOf("name" to f.javaClass.simpleName),
        )
    }

    override fun onFragmentResumed(fm: FragmentManager, f: Fragment) {
        if (!tracker.shouldTrackFragment(f)) return
        Breadcrumbs.record(
            BreadcrumbCategory.PAGE,
            "enter",
            mapOf("name" to f.javaClass.simpleName),
        )
    }
}
