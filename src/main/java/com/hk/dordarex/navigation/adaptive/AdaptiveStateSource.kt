package com.hk.dordarex.navigation.adaptive

import kotlinx.coroutines.flow.StateFlow
import app.navigation.EventSource
import app.navigation.UiStateSource

/**
 * 统一的窗口状态源接口，继承 [EventSource] 与 [UiStateSource]。
 */
interface AdaptiveStateSource : EventSource, UiStateSource {
    /** 全面的窗口状态 (包含安全区) */
    val windowStateFlow: StateFlow<AdaptiveWindowState>
}
