package app.main

import app.base.ApplicationHolder
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.dordarex.view.activity.MainTab
import com.hk.quademex.utils.getAppVersionName
import com.hk.quademex.utils.getFormattedString
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import util.callback.ArgFunction

class MainViewModel : NavigationViewModel() {

    /**
     * Starts on the wallpaper tab, with the bottom bar shown and collapsing allowed.
     */
    private val _uiState = MutableStateFlow(MainNavUiState(selectedTab = MainTab.WALLPAPER, bottomNavVisible = true, canCollapse = true))
    private var pendingRequestFunction: ArgFunction? = null
    /**
     * Read-only view; only this class writes _uiState.
     */
    val uiState = _uiState.asStateFlow()

    init {
        getFormattedString(R.string.cw_about_version, getAppVersionName(ApplicationHolder.application))

    }
}
