package com.hk.dordarex.subscribe.vm

/**
 * Items are untyped, so readers must cast each element themselves.
 */
data class HistoryWallpapersUiState(val items: List<*>)
