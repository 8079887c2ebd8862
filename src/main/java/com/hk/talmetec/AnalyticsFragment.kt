/*
 * Reports this fragment as a page to the registered analytics. A visible resume starts the page, a
 * visible pause ends it, and hiding or showing ends or starts it.
 */
package com.hk.talmetec

import androidx.fragment.app.Fragment

/**
 * 页面埋点基类（Fragment 版）。
 *
 * - onResume：if (enabled && !isHidden) trackPageStart(pageName)
 * - onPause：if (enabled && !isHidden) trackPageEnd(pageName)
 * - onHiddenChanged：仅当 enabled 时执行，事件名 = [getPageName]，不拼接参数。
 * - 子类只需实现 [getPageName]。
 */
abstract class AnalyticsFragment : Fragment() {

    /** 是否启用埋点。false 时生命周期回调不埋点且不调用 trackPage* */
    val enabled: Boolean = true

    /** 当前页面埋点名。不拼接参数、不含端。 */
    abstract fun getPageName(): String

    final override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (!enabled) return
        if (hidden) AnalyticsProvider.getAnalytics().trackPageEnd(getPageName())
        else AnalyticsProvider.getAnalytics().trackPageStart(getPageName())
    }

    final override fun onPause() {
        super.onPause()
        // Pause and resume are skipped while the fragment is hidden, so a page already ended by
        // onHiddenChanged is not ended twice. getAnalytics throws if no implementation is
        // registered.
        if (enabled && !isHidden) AnalyticsProvider.getAnalytics().trackPageEnd(getPageName())
    }

    final override fun onResume() {
        super.onResume()
        if (enabled && !isHidden) AnalyticsProvider.getAnalytics().trackPageStart(getPageName())
    }
}
