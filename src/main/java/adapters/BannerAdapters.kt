package adapters

import android.view.View
import com.hk.ui.widget.banner.BannerView

/**
 * Binding adapters of the wallpaper home's banner (layout_wallpaper_collapsible).
 */
object BannerAdapters {

    /**
     * One-time set-up of a banner before its items are bound: the neighbouring pages stay laid out
     * (so they can peek in tablet mode) and the pager's list shows no over-scroll glow.
     */
    @JvmStatic
    fun initBanner(view: BannerView) {
        view.pager.offscreenPageLimit = 1
        view.pager.getChildAt(0)?.overScrollMode = View.OVER_SCROLL_NEVER
    }
}
