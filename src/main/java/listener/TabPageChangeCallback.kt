package listener

import androidx.viewpager2.widget.ViewPager2
import com.hk.dordarex.welfare.widget.WelfareTabView

/**
 * Keeps [tabView]'s highlight on the page the pager shows, without calling back into the pager.
 */
class TabPageChangeCallback(private val tabView: WelfareTabView) : ViewPager2.OnPageChangeCallback() {
    override fun onPageSelected(position: Int) {
        tabView.selectTab(position, notifyListener = false)
    }
}
