package app.navigation

import com.hk.dordarex.view.activity.MainTab

/**
 * 主界面 Tab 控制器。
 */
interface TabController {

    /**
     * 切换到指定 Tab。
     */
    fun showTab(tab: MainTab)

    /**
     * 根据索引切换选中项。
     */
    fun selectTab(index: Int)


    /**
     * 设置外围界面是否可见，可选是否带动画。
     */
    fun setChromeVisible(visible: Boolean, animate: Boolean)

}
