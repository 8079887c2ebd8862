/*
 * Swallows back presses while enabled by doing nothing when one arrives.
 */
package com.hk.dordarex.mine.widget

import androidx.activity.OnBackPressedCallback

internal class NoOpBackPressedCallback(enabled: Boolean) : OnBackPressedCallback(enabled) {
    override fun handleOnBackPressed() = Unit
}
