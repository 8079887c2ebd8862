/*
 * Groups the six views a preview host drives (pager, top and bottom control panels, lock info
 * panel and its date and time texts) into one value. Hosts build it from their own layout so
 * shared preview code can reach these views without knowing the layout.
 */
package com.hk.dordarex.preview

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewpager2.widget.ViewPager2

data class PreviewHostViews(
    val vpPreview: ViewPager2,
    val layoutTopControls: ViewGroup,
    val layoutBottomDynamic: ViewGroup,
    val layoutLockInfo: View,
    val tvLockDate: TextView,
    val tvLockTime: TextView,
) {
    /**
     * create takes the concrete FrameLayout and LinearLayout types and widens them to ViewGroup
     * and View, so callers can pass binding fields directly while the stored properties stay
     * general.
     */
    companion object Factory {
        fun create(
            vpPreview: ViewPager2,
            layoutTopControls: FrameLayout,
            layoutBottomDynamic: LinearLayout,
            layoutLockInfo: LinearLayout,
            tvLockDate: TextView,
            tvLockTime: TextView,
        ): PreviewHostViews {
            return PreviewHostViews(
                vpPreview = vpPreview,
                layoutTopControls = layoutTopControls,
                layoutBottomDynamic = layoutBottomDynamic,
                layoutLockInfo = layoutLockInfo,
                tvLockDate = tvLockDate,
                tvLockTime = tvLockTime,
            )
        }
    }
}
