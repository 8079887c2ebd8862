/*
 * Drops a second click on the same view within 500 ms. hookSetOnClickListener wraps a listener so
 * that each click first goes through isFastDoubleClick, which keeps one shared last-click time and
 * view identity.
 */
package com.hk.quademex.utils

import android.view.View
import com.cyberia.gartelin.R

object ClickDebounceUtils {
    private const val MIN_CLICK_DELAY_TIME = 500L
    private var lastClickTime = 0L
    private var lastClickViewId = 0

    @JvmStatic
    fun hookSetOnClickListener(view: View, delegate: View.OnClickListener?) {
        if (delegate == null) {
            view.setOnClickListener(null)
        } else {
            view.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    if (!isFastDoubleClick(v)) {
                        delegate.onClick(v)
                    }
                }
            })
        }
    }

    /**
     * 同一 View 在 MIN_CLICK_DELAY_TIME 内的再次点击视为快速点击；
     * 带有 view_ignore_debounce 标记的 View 不做防抖
     */
    @JvmStatic
    fun isFastDoubleClick(view: View?): Boolean {
        if (view?.getTag(R.id.view_ignore_debounce) == true) {
            return false
        }
        val currentTime = System.currentTimeMillis()
        val viewId = view?.hashCode() ?: 0
        val timeDiff = currentTime - lastClickTime
        // Clicks at 1000 and 1300 ms differ by 300, so the second is dropped and the stored time
        // stays 1000; a third click at 1600 differs by 600 and passes.
        if (viewId == lastClickViewId && timeDiff in 1 until MIN_CLICK_DELAY_TIME) {
            return true
        }
        lastClickTime = currentTime
        lastClickViewId = viewId
        return false
    }
}
