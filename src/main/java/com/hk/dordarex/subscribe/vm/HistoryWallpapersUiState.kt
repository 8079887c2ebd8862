package com.hk.dordarex.subscribe.vm

import com.hk.dordarex.model.WallpaperAlbumImage

/**
 * The album's images shown on the history page.
 */
data class HistoryWallpapersUiState(val items: List<WallpaperAlbumImage>)
