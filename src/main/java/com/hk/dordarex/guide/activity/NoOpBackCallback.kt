/*
 * Back-press callback whose handler does nothing, consuming the press while enabled.
 */
package com.hk.dordarex.guide.activity

import androidx.activity.OnBackPressedCallback

// 屏蔽“系统返回”
class NoOpBackCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() {
        // do nothing
    }
}
