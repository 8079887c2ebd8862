/*
 * Immutable value holding the selected main tab and two navigation flags.
 */
package app.main

import com.hk.dordarex.view.activity.MainTab

data class MainNavUiState(
    val selectedTab: MainTab,
    val bottomNavVisible: Boolean,
    val canCollapse: Boolean,
)
