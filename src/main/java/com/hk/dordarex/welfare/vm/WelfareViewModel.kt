/*
 * Holds the welfare page title and points text as a StateFlow; init fills the title from a string
 * resource and then the points from AppSettings.score, which updatePointsText reads again each
 * time it is called.
 */
package com.hk.dordarex.welfare.vm

import app.prefs.AppSettings
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.quademex.utils.getFormattedString
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class WelfareViewModel : NavigationViewModel() {

    private val mutableState = MutableStateFlow(
        WelfareUiState(pageTitle = "", pointsText = "0", selectedSubTabIndex = 0),
    )
    val state: StateFlow<WelfareUiState> = mutableState.asStateFlow()

    init {
        mutableState.update { it.copy(pageTitle = getFormattedString(R.string.tab_welfare_title)) }
        updatePointsText()
    }

    /**
     * The points text is the plain number, e.g. a score of 120 gives "120".
     */
    fun updatePointsText() {
        // 福利点文案与 AppSettings 里的福利点保持一致。
        mutableState.update { it.copy(pointsText = AppSettings.score.toString()) }
    }
}
