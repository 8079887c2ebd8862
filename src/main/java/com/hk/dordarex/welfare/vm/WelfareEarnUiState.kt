/*
 * Immutable snapshot of the earn page, replaced through copy, that starts as a loading state with
 * empty lists and text.
 */
package com.hk.dordarex.welfare.vm

import com.hk.ui.binding.PageLoadState
import welfare.ui.WelfareCheckinDayUi
import welfare.ui.WelfareTaskUi

data class WelfareEarnUiState(
    val pageLoadState: PageLoadState,
    val pageStatusMessage: String,
    val signInStreakText: String,
    val checkinDays: List<WelfareCheckinDayUi>,
    val signInButtonText: String,
    val signInEnabled: Boolean,
    val tasks: List<WelfareTaskUi>
)
