/*
 * Keeps the custom tab strip in step with the pager. When the pager selects a new page, the
 * matching tab is selected and scrolled into view. attached is raised for the duration, so the
 * tab-click path in BranchedFunction does not move the pager back.
 */
package app.ui2

import androidx.viewpager2.widget.ViewPager2
import com.hk.dordarex.view.widget.CategoryTabView

/**
 * 拦截 [ViewPager2] 的页面选择变化，同步 [CategoryTabView] 的选中态。
 */
internal class PageChangeListener(
    private val tabView: CategoryTabView
) : ViewPager2.OnPageChangeCallback() {

    // 页选定：更新自定义 Tab 的显示状态
    override fun onPageSelected(position: Int) {
        // Returns early when the tab already shows this position, which avoids a redundant select
        // and scroll.
        if (tabView.selectedIndex == position) return

        tabView.attached = true
        tabView.selectTab(position, scroll = true)
        // Clears the flag again so that later user taps on tabs can move the pager.
        tabView.attached = false
    }
}
