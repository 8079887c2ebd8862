/*
 * Records a lifecycle breadcrumb when the observed owner stops and, unless the tracker's
 * isBackgrounded flag is set, when it starts again. onStop clears that flag, so a start is skipped
 * only if other code set it after the stop.
 */
package com.hk.ralnevan.collector

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.breadcrumb.ActivityLifecycleTracker
import app.breadcrumb.Breadcrumbs

/**
 * 进程级前后台监听器，记录 "foreground" / "background" 面包屑。
 */
class ProcessObserver(private val state: ActivityLifecycleTracker) : DefaultLifecycleObserver {

    /**
     * 回到前台。若标记已置位，则清除标记并跳过这一次记录。
     */
    override fun onStart(owner: LifecycleOwner) {
        if (state.isBackgrounded) {
            state.isBackgrounded = false
        } else {
            Breadcrumbs.record(BreadcrumbCategory.LIFECYCLE, "foreground", emptyMap())
        }
    }

    /** 切到后台：清除标记并记录面包屑。 */
    override fun onStop(owner: LifecycleOwner) {
        state.isBackgrounded = false
        Breadcrumbs.record(BreadcrumbCategory.LIFECYCLE, "background", emptyMap())
    }
}
