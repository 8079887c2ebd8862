/*
 * Sends Umeng page-start on resume and page-end on pause for every fragment, named by its runtime
 * class, and skips both while analytics is disabled. The settings are cast to UmengAnalytics, so
 * any other analytics type throws.
 */
package com.hk.dordarex.base

import androidx.fragment.app.Fragment
import com.umeng.analytics.MobclickAgent
import com.hk.talmetec.AnalyticsProvider
import com.hk.talmetec.UmengAnalytics

abstract class BaseFragment(layoutId: Int) : Fragment(layoutId) {

    override fun onResume() {
        super.onResume()
        val settings = AnalyticsProvider.getAnalytics()
        // simpleName is the concrete subclass's name, so the start and end calls for one fragment
        // use the same key.
        val screenName = javaClass.simpleName
        if (!(settings as UmengAnalytics).enabled) {
            return
        }
        MobclickAgent.onPageStart(screenName)
    }

    /**
     * Final, so subclasses cannot drop the page-end call. onResume stays open, so an override that
     * skips super loses the page start.
     */
    final override fun onPause() {
        super.onPause()
        val settings = AnalyticsProvider.getAnalytics()
        val screenName = javaClass.simpleName
        if (!(settings as UmengAnalytics).enabled) {
            return
        }
        MobclickAgent.onPageEnd(screenName)
    }
}
