/*
 * Holds the separate window traits as flows and folds them into one AdaptiveWindowState on
 * request. Writers set the parts, then call updateWindowState; until then windowStateFlow keeps
 * the older combined value.
 */
package com.hk.dordarex.navigation.adaptive

import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.WindowInsetsCompat
import com.hk.dordarex.navigation.owner.WindowWidthSizeClass
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * 核心状态持有者：集中保存各项窗口特征，并组合成 [AdaptiveWindowState]。
 * 实现了 [AdaptiveStateSource]。
 */
class AdaptiveWindowStateHolder(
    val activity: AppCompatActivity
) : AdaptiveStateSource {

    // 各项窗口特征的状态
    val _widthSizeClassState = MutableStateFlow(WindowWidthSizeClass.Compact)
    val widthSizeClassFlow: StateFlow<WindowWidthSizeClass> = _widthSizeClassState.asStateFlow()

    /**
     * Plain field, not a flow, so a new width reaches subscribers only through updateWindowState.
     */
    var widthDp: Float = 0f

    val _isTwoPanePreferredState = MutableStateFlow(false)
    val isTwoPanePreferredFlow: StateFlow<Boolean> = _isTwoPanePreferredState.asStateFlow()

    val _windowInsetsState = MutableStateFlow(WindowInsetsCompat.CONSUMED)
    val windowInsetsFlow: StateFlow<WindowInsetsCompat> = _windowInsetsState.asStateFlow()

    // 对外组合后的不可变大一统状态流
    val _windowStateState = MutableStateFlow(
        AdaptiveWindowState(
            widthSizeClass = WindowWidthSizeClass.Compact,
            widthDp = 0f,
            navMode = NavChromeMode.fromWidthSizeClass(WindowWidthSizeClass.Compact),
            isTwoPanePreferred = false,
            windowInsets = WindowInsetsCompat.CONSUMED
        )
    )

    /**
     * Starts as Compact, zero width, no two-pane and consumed insets until the first update.
     */
    override val windowStateFlow: StateFlow<AdaptiveWindowState> = _windowStateState.asStateFlow()

    // --- AdaptiveStateSource 适配器 ---
    override val events: StateFlow<Boolean> get() = isTwoPanePreferredFlow
    /**
     * The source adapters expose the two-pane flow as events and the insets flow as UI state.
     */
    override val uiState: StateFlow<WindowInsetsCompat> get() = windowInsetsFlow

    fun updateWindowState() {
        // navMode is derived from the size class on every call; StateFlow skips a snapshot equal
        // to the current one, so repeating identical values emits nothing.
        _windowStateState.value = AdaptiveWindowState(
            widthSizeClass = _widthSizeClassState.value,
            widthDp = widthDp,
            navMode = NavChromeMode.fromWidthSizeClass(_widthSizeClassState.value),
            isTwoPanePreferred = _isTwoPanePreferredState.value,
            windowInsets = _windowInsetsState.value
        )
    }

}
