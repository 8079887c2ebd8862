/*
 * Reducer that builds the next album state from either a freshly loaded image list or the ids just
 * deleted, chosen by mode.
 */
package com.hk.dordarex.album.vm

import com.hk.dordarex.album.DataStatus
import com.hk.dordarex.model.WallpaperAlbumImage

/** 列表加载完成 (mode 0) 或删除完成 (其他 mode) 后的状态更新 */
class AlbumStateUpdater(private val ids: List<Any?>, private val mode: Int) : (AlbumScreenUiState) -> AlbumScreenUiState {
    override fun invoke(state: AlbumScreenUiState): AlbumScreenUiState {
        when (mode) {
            0 -> {
                val items = ids as List<WallpaperAlbumImage>
                val listedIds = items.map { it.imageId }.toSet()
                // Selections whose id is no longer listed are dropped, e.g. selected {3, 7} with
                // listed {7, 9} keeps {7}.
                val filtered = state.selectedIds.toMutableSet().apply { retainAll(listedIds) }
                // An empty list also ends manage mode.
                return state.copy(dataStatus = DataStatus.SUCCESS, items = items, selectedIds = filtered, manageMode = if (items.isEmpty()) false else state.manageMode)
            }

            else -> {
                val remaining = state.items.filterNot { it.imageId in ids }
                return state.copy(items = remaining, selectedIds = emptySet(), manageMode = false)
            }
        }
    }
}
