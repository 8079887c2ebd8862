package com.hk.dordarex.base

import androidx.fragment.app.Fragment
import com.umeng.analytics.MobclickAgent
import p1.SettingsImpl
import p1.SettingsProvider

/**
 * Reports each screen to MobclickAgent under the subclass's simple class name, and only while
 * analytics is enabled in settings.
 */
abstract class BaseFragment(layoutId: Int) : Fragment(layoutId) {

    override fun onResume() {
        super.onResume()
        val settings = SettingsProvider.get()
        val screenName = javaClass.simpleName
        if (!(settings as SettingsImpl).analyticsEnabled) {
            return
        }
        MobclickAgent.onPageStart(screenName)
    }

    /**
     * Final, so a subclass cannot skip the onPageEnd that pairs with the onPageStart sent from
     * onResume.
     */
    final override fun onPause() {
        super.onPause()
        val settings = SettingsProvider.get()
        val screenName = javaClass.simpleName
        if (!(settings as SettingsImpl).analyticsEnabled) {
            return
        }
        MobclickAgent.onPageEnd(screenName)
    }
}
