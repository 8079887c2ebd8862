/*
 * Adapts the main screen's navigation to window state and switches its tab fragments. When the
 * window state changes, it pads the navigation view, and in side-navigation mode the rail column,
 * with system insets. It then publishes whether the navigation may collapse and shows or restores
 * the navigation view. animateNavVisibility reads canCollapse from hostVm.uiState, and
 * onStateChanged writes that value through mutableUiState just before calling it. selectTab hides
 * the current fragment and shows or adds the target. It fades in the secondary container, records
 * the tab in the UI state and then notifies onTabChanged.
 */
package app.navigation2

import android.view.View
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.databinding.ActivityMainBinding
import app.main.MainViewModel
import com.hk.dordarex.mine.MineFragment
import com.hk.dordarex.navigation.adaptive.AdaptiveStateListener
import com.hk.dordarex.navigation.adaptive.AdaptiveWindowState
import com.hk.dordarex.subscribe.view.fragment.WallpaperFragment
import com.hk.dordarex.view.activity.MainTab
import com.hk.dordarex.welfare.WelfareFragment
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.update

internal class AdaptiveNavController(
    private val host: ActivityMainBinding,
    val fragmentManager: FragmentManager,
    val hostVm: MainViewModel
) : AdaptiveStateListener {

    /**
     * This class writes it only in selectTab, after the fragment transaction is committed.
     */
    var currentTab: MainTab = MainTab.WALLPAPER
    /**
     * Visibility restored on leaving side navigation; this class reads it but never sets it.
     */
    var navVisible: Boolean = true
    /**
     * Run at the start of every real tab switch, before the transaction, and never cleared here.
     */
    var pendingAction: (() -> Unit)? = null

    /** Called with the previous and the new tab after each tab switch. */
    var onTabChanged: ((MainTab, MainTab) -> Unit)? = null

    /**
     * The lookup is nullable, so a layout without this button is skipped.
     */
    init {
        host.root.findViewById<View?>(R.id.btnWelfare)?.visibility = View.VISIBLE
    }

    override fun onStateChanged(state: AdaptiveWindowState) {
        val insets = state.windowInsets
        val navBarBottom = insets.getInsets(
            WindowInsetsCompat.Type.navigationBars()
        ).bottom
        // insets 类型掩码 519（1 | 2 | 4 | 512）
        val navBarStart = insets.getInsets(519).left

        host.root.run {
            // In side navigation, the start padding is the inset's left and the bottom padding is
            // 0. Otherwise the start is 0 and the bottom is the navigation-bar inset, for example
            // 0 and 48.
            findMainNavView(host).run {
                setPadding(
                    if (state.isSideNavigation()) navBarStart else 0,
                    paddingTop,
                    paddingRight,
                    if (state.isSideNavigation()) 0 else navBarBottom
                )
            }
            // The rail column is padded only in side mode; its padding is not reset when leaving
            // that mode.
            if (state.isSideNavigation()) {
                val navBarTop = insets.getInsets(519).top
                findViewById<View?>(R.id.navRailColumn)
                    ?.run {
                        setPadding(
                            navBarStart,
                            if (state.isSideNavigation()) navBarTop else 0,
                            paddingRight,
                            paddingBottom,
                        )
                    }
            }
        }

        hostVm.mutableUiState.update { it.copy(canCollapse = !state.isSideNavigation()) }

        // Side mode always shows the navigation at once, while other modes restore navVisible
        // without animation.
        if (state.isSideNavigation()) {
            animateNavVisibility(true, false)
        } else {
            animateNavVisibility(navVisible, false)
        }
    }

    fun animateNavVisibility(show: Boolean, animate: Boolean) {
        val v = findMainNavView(host)
        // When collapsing is not allowed, the show argument is ignored and the view is reset to
        // fully shown.
        if (!hostVm.uiState.value.canCollapse) {
            v.visibility = View.VISIBLE
            v.alpha = 1f
            v.translationX = 0f
            v.translationY = 0f
            v.animate().cancel()
            return
        }
        // Cancelling first keeps an earlier hide's end action from setting GONE after this call.
        v.animate().cancel()
        // Before layout the height is 0, so the sum of two dimension resources is used as the
        // slide distance.
        val navH = findMainNavView(host).let { v ->
            if (v.height > 0) v.height.toFloat() else {
                val res = host.root.resources
                res.getDimensionPixelSize(R.dimen.dp_68).toFloat() + res.getDimensionPixelSize(R.dimen.dp_34)
            }
        }
        if (show) {
            v.visibility = View.VISIBLE
            if (animate) {
                v.alpha = 0f
                v.translationY = navH
                v.translationX = 0f
                v.animate()
                    .alpha(1f)
                    .translationY(0f)
                    .setDuration(220L)
                    .start()
            } else {
                v.alpha = 1f
                v.translationX = 0f
                v.translationY = 0f
            }
        } else {
            // An animated hide sets GONE only in the end action, after the fade and slide finish.
            if (animate) {
                v.animate()
                    .alpha(0f)
                    .translationY(navH)
                    .setDuration(220L)
                    .withEndAction { v.visibility = View.GONE }
                    .start()
            } else {
                v.visibility = View.GONE
                v.alpha = 0f
                v.translationY = navH
                v.translationX = 0f
            }
        }
    }

    /**
     * Reuses an added fragment found by the tab's tag; otherwise it returns a new instance that is
     * not yet added.
     */
    fun getFragmentForTab(tab: MainTab): Fragment = fragmentManager.findFragmentByTag(tab.tag)
        ?: when (tab) {
            MainTab.WALLPAPER -> WallpaperFragment()
            MainTab.REWARDS -> WelfareFragment()
            MainTab.PROFILE -> MineFragment()
        }

    fun selectTab(target: MainTab) {
        // Reselecting the current tab does nothing, and pendingAction is not run.
        if (target == currentTab) return
        pendingAction?.invoke()
        val fm = fragmentManager
        val targetFragment = getFragmentForTab(target)
        val currentFragment = getFragmentForTab(currentTab)
        fm.beginTransaction().run {
            // New fragments are added under the tab's tag, so later getFragmentForTab calls find
            // them again.
            if (targetFragment.isAdded) {
                hide(currentFragment)
                show(targetFragment)
            } else {
                hide(currentFragment)
                add(R.id.mainFragmentContainer, targetFragment, target.tag)
            }
            commit()
        }

        // The container starts 20 pixels lower and transparent, then rises and fades in over 220
        // ms.
        host.secondaryFragment.apply {
            alpha = 0f
            translationY = 20f
            animate().alpha(1f).translationY(0f).setDuration(220L).start()
        }

        hostVm.mutableUiState.update { it.copy(selectedTab = target) }
        // The old tab is saved before currentTab is overwritten, so listeners receive both tabs.
        val previous = currentTab
        currentTab = target
        onTabChanged?.invoke(previous, target)
    }
}
