/*
 * Reacts to each ViewPager2 page selection by telling the controller's transition actions first,
 * then starting video playback on the newly selected page.
 */
package com.hk.dordarex.preview

import androidx.viewpager2.widget.ViewPager2

class PagerPageListener(
    private val controller: SharedElementController,
) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        controller.transitionActions.onPageSelected(position)
        controller.pagerAdapter.playVideoAt(position)
    }
}
