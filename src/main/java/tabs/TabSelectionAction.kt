package tabs

import androidx.viewpager2.widget.ViewPager2
import app.wallpaper.album.WallpaperTab
import com.hk.dordarex.view.widget.CategoryTabView

/**
 * The category listener WallpaperPageBinding gives the wallpaper home's tab strip, dispatched on
 * [mode]. Mode 0: a tapped tab shows its page in [viewPager] (swiping is off there, so this is how
 * pages change).
 */
class TabSelectionAction(
    private val tabView: CategoryTabView,
    private val mode: Int,
    private val viewPager: ViewPager2,
) : (WallpaperTab, Int) -> Unit {

    override fun invoke(tab: WallpaperTab, index: Int) {
        when (mode) {
            0 -> {
                tabView.selectTab(index, true)
                if (viewPager.currentItem != index) {
                    viewPager.setCurrentItem(index, false)
                }
            }
        }
    }
}
