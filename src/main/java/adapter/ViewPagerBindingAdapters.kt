package adapter

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/**
 * Binding adapters of the tab pagers.
 */
object ViewPagerBindingAdapters {
    /**
     * Pages switch through their tabs, so the pager's inner list shows no over-scroll glow and
     * does not animate its pages in and out.
     */
    @JvmStatic
    fun setupViewPager(pager: ViewPager2) {
        (pager.getChildAt(0) as? RecyclerView)?.apply {
            overScrollMode = View.OVER_SCROLL_NEVER
            itemAnimator = null
        }
    }
}
