/*
 * Builds and owns the main screen's navigation pieces: a window-size holder, a pane-aware
 * NavController and a tab controller bound to the activity binding and MainViewModel. After
 * construction, restoreState does the setup in order: it derives the width class, publishes the
 * first MainNavUiState, wires back handling, rebuilds the preview and detail state, attaches or
 * reveals the current tab fragment, and then starts host startup in the activity's lifecycle
 * scope. The TabController overrides send category picks to the wallpaper tab and gate bottom-bar
 * visibility on canCollapse. The AdaptiveStateSource and NavigatorProvider members expose the
 * holder's flows and the NavController.
 */
package com.hk.dordarex.navigation.host

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.window.layout.WindowMetricsCalculator
import com.hk.dordarex.navigation.adaptive.AdaptiveStateSource
import com.hk.dordarex.navigation.adaptive.AdaptiveWindowState
import com.hk.dordarex.navigation.adaptive.AdaptiveWindowStateHolder
import com.hk.dordarex.navigation.adaptive.PaneLayoutController
import com.hk.dordarex.navigation.nav.BackPressedCallback
import com.hk.dordarex.navigation.nav.NavController
import com.hk.dordarex.navigation.nav.NavHostContext
import com.hk.dordarex.navigation.owner.WindowWidthSizeClass
import com.hk.dordarex.preview.PreviewContainerProvider
import com.hk.dordarex.preview.PreviewHostResolver
import com.hk.dordarex.preview.PreviewSessionUtils
import com.hk.dordarex.subscribe.view.fragment.WallpaperFragment
import com.hk.dordarex.view.activity.MainTab
import com.cyberia.gartelin.R
import app.navigation.NavigatorProvider
import app.navigation.TabController
import app.databinding.ActivityMainBinding
import app.databinding.FragmentWallpaperBinding
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import app.main.MainNavUiState
import app.main.MainViewModel
import navigation.pane.findFirstPaneFragment
import navigation.pane.findInChildFragments
import navigation.pane.getDetailFragment
import navigation.pane.hasNavigationState
import navigation.pane.syncContainer
import app.route.RouteAnimBundles
import app.navigation2.AdaptiveNavController
import app.navigation2.NavIdHolder
import preview.transition.PreviewSession
import preview.transition.PreviewTransitionUtils

/**
 * 主容器协调器
 *
 * 职责：
 * - 持有 AdaptiveWindowStateHolder、AdaptiveNavController、NavController 实例
 * - restoreState()：恢复状态、恢复详情页与预览状态、恢复首页 Tab、异步初始化
 * - 实现 TabController（委托给 AdaptiveNavController）
 * - 实现 AdaptiveStateSource（委托给 AdaptiveWindowStateHolder）
 * - 实现 NavigatorProvider（暴露 NavController）
 */
class NavigationHostViewModel(
    val activity: AppCompatActivity,
    binding: ActivityMainBinding,
    hostVm:MainViewModel
) : NavigatorProvider, TabController, AdaptiveStateSource {

    /* 窗口尺寸状态 */
    val adaptiveHelper = AdaptiveWindowStateHolder(activity)

    /**
     * 主导航控制器，通过 NavigatorProvider 向外暴露。
     */
    val navController: NavController

    /* Tab切换控制器 */
    internal val tabController= AdaptiveNavController(binding,activity.supportFragmentManager, hostVm)

    /**
     * Runs after adaptiveHelper's initializer, which is declared above, so the NavController
     * receives an already built window-state holder.
     */
    init {
        navController = NavController(
            host = NavHostContext(activity),
            binding = binding,
            windowState = adaptiveHelper,
            paneLayout = PaneLayoutController(binding)
        )
    }

    fun restoreState(savedInstanceState: Bundle?, tabName: String){
        /** ──────────────────────────────────
         * 1. 恢复实例状态
         * ────────────────────────────────── */

        /* 1 状态恢复 */
        /** 恢复底部导航状态 */
        val initTab =
            if (savedInstanceState != null) {
                // A saved instance's curTab takes precedence over the tabName argument, which is
                // used only on a fresh start.
                MainTab.fromName(savedInstanceState.getString("curTab"))
            }else{
                MainTab.fromName(tabName)
            }
        // Stored as a string. A missing bundle or key gives true, and any value other than a
        // case-insensitive "true" gives false.
        val initNavVisible = savedInstanceState?.getString("bottomNavVisible")?.toBoolean() ?: true
        // This holds the flow itself, not a snapshot, so the reads of .value below see whatever
        // the flow holds at that moment.
        val initWindowState = adaptiveHelper.windowStateFlow
        // 按当前窗口宽度（dp）计算宽度等级
        val metrics = WindowMetricsCalculator.getOrCreate().computeCurrentWindowMetrics(adaptiveHelper.activity)
        // The density comes from the activity's resources, not from the system display metrics.
        val density = adaptiveHelper.activity.resources.displayMetrics.density
        // For example, bounds 1080 px wide at density 2.625 give about 411 dp, and 2208 px at
        // density 2.0 give 1104 dp.
        val widthDp = metrics.bounds.width() / density
        adaptiveHelper.widthDp = widthDp
        // Using the examples above, 411 dp is Compact, 700 dp is Medium and 1104 dp is Expanded.
        // The upper bounds are exclusive, so exactly 600 dp is Medium.
        adaptiveHelper._widthSizeClassState.value = when {
            widthDp < 600f -> WindowWidthSizeClass.Compact
            widthDp < 860f -> WindowWidthSizeClass.Medium
            else -> WindowWidthSizeClass.Expanded
        }
        // Shares the 860 dp threshold with Expanded, so two-pane is preferred exactly when the
        // width class is Expanded.
        adaptiveHelper._isTwoPanePreferredState.value = adaptiveHelper.widthDp >= 860f
        adaptiveHelper.updateWindowState()
        // Immersive mode means the window state does not use side navigation.
        val initImmersive = ! initWindowState.value.isSideNavigation()
        tabController.currentTab = initTab
        tabController.navVisible = initNavVisible
        // Publishes the initial tab, bar visibility and immersive flag before any fragment
        // transaction, so observers start from consistent values.
        tabController.hostVm.mutableUiState.value = MainNavUiState(initTab, initNavVisible, initImmersive)

        /** ──────────────────────────────────
         * 2. 恢复详情页布局
         * ────────────────────────────────── */
        val context = navController.context
        // The callback is registered with the activity as lifecycle owner, so the dispatcher drops
        // it when the activity is destroyed.
        val backPressedCallback = BackPressedCallback(navController)
        navController.backCallback = backPressedCallback
        val host = navController.host
        host.onBackPressedDispatcher.addCallback(host.activity, backPressedCallback)
        /* 恢复预览页的转场会话 */
        if (context.pendingResult == null) {
            val previewFragment = context.findFirstPaneFragment()
            val arguments = previewFragment?.arguments
            if (previewFragment != null && arguments != null) {
                val images = PreviewSessionUtils.getSessionPreviews(arguments)
                if (images.isNotEmpty()) {
                    val lastIndex = images.size - 1
                    // images is non-empty here, so lastIndex is at least 0. With 3 images and
                    // initial_index 7, the index becomes 2, and a negative value becomes 0.
                    val index = arguments.getInt("initial_index", 0).coerceIn(0, lastIndex.coerceAtLeast(0))
                    // Falls back to 0 when the entry at that index is null.
                    val imageId = images[index]?.imageId ?: 0
                    val fragmentManager = context.fragmentManager
                    // 优先取同一容器中被隐藏的来源页面
                    val hostFragment = fragmentManager.fragments.firstOrNull {
                        it.isAdded && it.id == previewFragment.id && it !== previewFragment &&
                            it !is PreviewContainerProvider && it.isHidden
                    } ?: fragmentManager.fragments.firstOrNull {
                        it.isAdded && it.id == previewFragment.id && it !== previewFragment &&
                            it !is PreviewContainerProvider
                    }
                    val sourceFragment = PreviewTransitionUtils.findContainingFragment(fragmentManager, hostFragment)
                    val hostActivity = previewFragment.activity as? AppCompatActivity
                    if (hostActivity != null) {
                        // Tries PreviewHostResolver first and falls back to searching the source
                        // fragment's children. Without a container, no session is stored.
                        val container = sourceFragment?.let { PreviewHostResolver.findHost(it, hostActivity) }
                            ?: sourceFragment?.findInChildFragments(hostActivity)
                        if (container != null) {
                            // A live preview provider reports its current position, which may
                            // differ from the initial imageId after paging.
                            val currentImageId = (previewFragment as? PreviewContainerProvider)?.getCurrentIndex() ?: imageId
                            context.pendingResult = PreviewSession(
                                previewFragment,
                                container,
                                sourceFragment,
                                previewFragment.id,
                                imageId,
                                currentImageId
                            )
                        }
                    }
                }
            }
        }
        /* 恢复详情页的路由动画参数 */
        if (context.currentMeta == null) {
            // Reads the route animation arguments from the detail fragment's bundle only if no
            // meta is set yet. A missing fragment or bundle leaves it null.
            val detailFragment = context.getDetailFragment()
            context.currentMeta = detailFragment?.arguments?.let { RouteAnimBundles.readAnim(it) }
        }
        // The back stack is rebuilt before syncing, so syncContainer works from the restored
        // stack.
        navController.rebuildBackStack()
        if (context.hasNavigationState()) {
            context.syncContainer(false, null)
        }
        /* 从保存的状态重建时，刷新容器 */
        if (savedInstanceState != null) {
            navController.refreshContainerIfNeeded()
        }
        /** ──────────────────────────────────
         * 3. 恢复底部导航栏状态
         * ────────────────────────────────── */
        // 绑定回调
        tabController.onTabChanged = { _, _ -> navController.refreshContainerIfNeeded() }
        // Tab picks made through MainViewModel are routed into the tab controller.
        tabController.hostVm.onTabSelected = { tab -> tabController.selectTab(tab) }

        /** ──────────────────────────────────
         * 4. 恢复首页壁纸内容
         * ────────────────────────────────── */
        // 首次绘制（避免 Fragment 重复创建）
        if (savedInstanceState == null) {
            // On a fresh start, the current tab's fragment replaces the container content.
            // commitNow attaches it synchronously, before the UI state update below.
            activity.supportFragmentManager.beginTransaction()
                .replace(R.id.mainFragmentContainer, tabController.getFragmentForTab(tabController.currentTab),tabController.currentTab.tag)
                .commitNow()
        } else {
            val fragment = tabController.getFragmentForTab(tabController.currentTab)
            // On restore, a tab fragment that is not attached is put back with replace, the same
            // way as on a fresh start.
            if(!fragment.isAdded){
                activity.supportFragmentManager.beginTransaction()
                    .replace(R.id.mainFragmentContainer, fragment,tabController.currentTab.tag)
                    .commitNow()
            }else {
                val transaction = tabController.fragmentManager.beginTransaction()
                var changed = false
                // Otherwise the visibility of the attached tab fragments is reconciled: the
                // current tab is shown and every other attached tab is hidden.
                MainTab.entries.forEach { tab ->
                    val fragment = tabController.fragmentManager.findFragmentByTag(tab.tag)
                    if (fragment != null && fragment.isAdded) {
                        if (tab == tabController.currentTab) {
                            if (fragment.isHidden) {
                                transaction.show(fragment)
                                changed = true
                            }
                        } else if (!fragment.isHidden) {
                            transaction.hide(fragment)
                            changed = true
                        }
                    }
                }
                // Commits only when at least one show or hide was queued, which avoids an empty
                // transaction.
                if (changed) {
                    transaction.commitNow()
                }
            }
        }

        // 回调更新 UI
        tabController.hostVm.mutableUiState.update { it.copy(selectedTab = tabController.currentTab) }

        // Lets the tab controller adapt to the window state computed above.
        tabController.onStateChanged(initWindowState.value)

        navController.refreshContainerIfNeeded()

        /** ──────────────────────────────────
         * 5. 异步初始化内容
         * ────────────────────────────────── */
        activity.lifecycleScope.launch {
            runHostStartup(this@NavigationHostViewModel)
        }
    }

    // ============================================================================
// TabController 实现（主导航切换相关）
// ============================================================================

    override fun selectTab(tabIndex: Int) {
        // tabIndex is a category position inside the wallpaper tab, not a MainTab, so the
        // wallpaper tab is brought forward first.
        if (tabController.currentTab != MainTab.WALLPAPER) {
            tabController.selectTab(MainTab.WALLPAPER)
        }
        val fragment =
            tabController.getFragmentForTab(MainTab.WALLPAPER)
        if (fragment is WallpaperFragment) {
            val categories = fragment.viewModel.uiState.value.tabs
            val binding = fragment.binding as FragmentWallpaperBinding?
            val viewPager = binding?.viewPager
            // Before the pager or its categories exist, the index is cached in
            // NavIdHolder.cachedNavId and the method returns without paging.
            if (viewPager == null || categories.isEmpty()) {
                NavIdHolder.cachedNavId = tabIndex
                return
            }
            // With 4 categories, an index of 9 becomes 3 and -1 becomes 0. The page then jumps
            // without smooth scrolling.
            val safeIndex = tabIndex.coerceIn(0, categories.size - 1)
            if (viewPager.currentItem != safeIndex) {
                viewPager.setCurrentItem(safeIndex, false)
            }
        }
    }

    override fun setChromeVisible(visible: Boolean, animated: Boolean) {
        // Returns early only when the state is unchanged and the bar can collapse. When it cannot
        // collapse, every call continues and forces the bar to show.
        if (tabController.navVisible == visible && tabController.hostVm.uiState.value.canCollapse) return
        tabController.navVisible = visible
        // The requested value is recorded in navVisible and uiState even in the branch below where
        // the bar stays shown.
        tabController.hostVm.mutableUiState.update { it.copy(bottomNavVisible = visible) }
        // 可折叠时按请求显示或隐藏底部导航栏，否则保持显示
        if (tabController.hostVm.uiState.value.canCollapse) {
            tabController.animateNavVisibility(visible, animated)
        }else{
            tabController.animateNavVisibility(true, false)
        }
    }

    /**
     * Selecting the tab that is already current clears the navigation stack and reveals the bar
     * without animation, instead of switching tabs.
     */
    override fun showTab(tab: MainTab) {
        if (tabController.currentTab == tab) {
            navController.clearNavigation()
            setChromeVisible(visible = true, animated = false)
        } else {
            tabController.selectTab(tab)
        }
    }

    // AdaptiveStateSource（代理 AdaptiveWindowStateHolder）
    override val events: StateFlow<Boolean>
        get() = adaptiveHelper.isTwoPanePreferredFlow

    /**
     * events exposes the two-pane preference and uiState exposes the window insets, both read from
     * the holder on each access.
     */
    override val uiState: StateFlow<*>
        get() = adaptiveHelper.windowInsetsFlow

    override fun getNavigator(): NavController = navController

    /**
     * The same flow that restoreState reads for the immersive flag and for the tab controller's
     * onStateChanged.
     */
    override val windowStateFlow: StateFlow<AdaptiveWindowState>
        get() = adaptiveHelper.windowStateFlow
}
