/*
 * Hosts the main screen: it binds MainViewModel, builds a NavigationHostViewModel that holds tab
 * and navigator state, and exposes that state through the navigator, tab and adaptive-state
 * interfaces via a MainHostDelegate. onCreate has to assign the delegate's coordinator before
 * handling deeplinks, because showTab and getNavigator read it. New Intents, resumes, saved state
 * and window insets are each forwarded to the navigation host or the DeeplinkHandler.
 */
package com.hk.dordarex.view.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.core.view.WindowInsetsCompat
import com.hk.quademex.mvvm.BaseVmActivity
import com.hk.dordarex.navigation.adaptive.AdaptiveStateSource
import com.hk.dordarex.navigation.host.MainHostDelegate
import com.hk.dordarex.navigation.host.NavigationHostViewModel
import com.hk.dordarex.navigation.nav.NavController
import app.databinding.ActivityMainBinding
import app.main.MainViewModel
import app.navigation.NavigatorProvider
import app.navigation.TabController
import app.router.RouteGroup

@RouteGroup
class MainActivity :
    BaseVmActivity<ActivityMainBinding>(),
    NavigatorProvider,
    TabController,
    AdaptiveStateSource {

    /**
     * isRunning is true from onCreate until onDestroy, and because it is static it is shared
     * across instances.
     */
    companion object {
        @JvmStatic
        var isRunning = false
    }

    override fun isGuideActivity(): Boolean = true

    /**
     * The interface members forward to this MainHostDelegate, whose coordinator is the
     * NavigationHostViewModel in navigationHostLazy; lifecycle and insets work goes to that one
     * directly.
     */
    private val navigationHost = MainHostDelegate()
    override val events get() = navigationHost.events
    override val uiState get() = navigationHost.uiState
    override fun selectTab(index: Int) = navigationHost.selectTab(index)
    override fun setChromeVisible(visible: Boolean, animate: Boolean) =
        navigationHost.setChromeVisible(visible, animate)
    override fun showTab(tab: MainTab) = navigationHost.coordinator.showTab(tab)
    override fun getNavigator(): NavController = navigationHost.coordinator.navController

    override val windowStateFlow get() = navigationHost.windowStateFlow

    private val viewModel: MainViewModel by registry.lazyViewModel(
        MainViewModel::class.java, { this }, { defaultViewModelProviderFactory }
    )
    /**
     * This is built on its first access in onCreate, after super.onCreate has run and binding has
     * already been used.
     */
    private val navigationHostLazy by lazy { NavigationHostViewModel(this, binding, viewModel) }
    /**
     * Tabs that deeplinks select are shown through navigationHost.coordinator.
     */
    private val deeplinkHandlerLazy by lazy { DeeplinkHandler(this) { tab -> showTab(tab) } }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding.setViewModel(viewModel)
        isRunning = true

        lifecycle.addObserver(MainStartupObserver(this))

        // Initial tab from the "tab" extra, empty when absent.
        val extras = intent.extras
        // A String extra is used as is and any other type goes through toString, so an Int 2
        // becomes "2". A missing key or a null value gives "".
        val tabExtra = if (extras != null) {
            val value = if (extras.containsKey("tab")) extras.get("tab") else null
            when (value) {
                null -> null
                is String -> value
                else -> value.toString()
            } ?: ""
        } else {
            ""
        }
        // This assignment must come before the deeplink handler runs, since deeplink handling can
        // call showTab, which reads coordinator.
        navigationHost.coordinator = navigationHostLazy
        navigationHostLazy.restoreState(savedInstanceState, tabExtra)
        deeplinkHandlerLazy.onCreate(intent, savedInstanceState)
    }

    override fun onDestroy() {
        isRunning = false
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replaces the stored Intent so that later reads of intent see the new extras and data.
        setIntent(intent)
        deeplinkHandlerLazy.onNewIntent(intent)
    }

    override fun onPostResume() {
        super.onPostResume()
        // Notifies the navigator on every resume, after super.onPostResume has finished.
        navigationHostLazy.navController.onHostResumed()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        val tabState = navigationHostLazy.tabController
        val curTab = tabState.currentTab.key
        val bottomNavVisible = tabState.navVisible
        // The keys curTab and bottomNavVisible hold the current tab key and the nav visibility,
        // the latter as the string "true" or "false".
        outState.putString("curTab", curTab)
        outState.putString("bottomNavVisible", bottomNavVisible.toString())
    }

    override fun applyWindowInsets(root: View, insets: WindowInsetsCompat) {
        super.applyWindowInsets(root, insets)

        // Push the new insets to the adaptive helper, then re-apply the resulting
        // layout to the tab state and the navigator.
        val controller = navigationHostLazy
        val adaptiveHelper = controller.adaptiveHelper
        // The order matters here. The insets are stored before updateWindowState recomputes the
        // layout, and the tab controller receives that layout before the navigator is told the
        // layout changed.
        adaptiveHelper._windowInsetsState.value = insets
        adaptiveHelper.updateWindowState()
        val layout = adaptiveHelper.windowStateFlow.value
        controller.tabController.onStateChanged(layout)
        controller.navController.onLayoutChanged()
    }
}
