package com.hk.dordarex.subscribe.vm

/**
 * Data-class equality compares all six fields, including items element by element.
 */
internal data class WallpaperSearchUiState(
    val keyword: String,
    val viewState: WallpaperSearchViewState,
    val resultHint: String,
    val items: List<Any>,
    val submitEnabled: Boolean,
    val clearVisible: Boolean,
)
