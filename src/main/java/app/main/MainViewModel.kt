package app.main

import app.base.ApplicationHolder
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.dordarex.view.activity.MainTab
import com.hk.quademex.utils.getAppVersionName
import com.hk.quademex.utils.getFormattedString
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class MainViewModel : NavigationViewModel() {

    /**
     * Starts on the wallpaper tab, with the bottom bar shown and collapsing allowed.
     */
    val mutableUiState = MutableStateFlow(MainNavUiState(selectedTab = MainTab.WALLPAPER, bottomNavVisible = true, canCollapse = true))
    /**
     * The tab-click callback: the navigation host sets it, the tab bindings call it with the tab.
     */
    var onTabSelected: ((MainTab) -> Unit)? = null
    /**
     * Read-only view of mutableUiState, which the navigation host writes.
     */
    val uiState = mutableUiState.asStateFlow()

    init {
        getFormattedString(R.string.cw_about_version, getAppVersionName(ApplicationHolder.application))

    }
}
