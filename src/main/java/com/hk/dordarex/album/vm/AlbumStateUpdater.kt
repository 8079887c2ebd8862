package com.hk.dordarex.album.vm

import com.hk.dordarex.album.DataStatus
import com.hk.dordarex.model.WallpaperAlbumImage

/** 列表加载完成 (mode 0) 或删除完成 (其他 mode) 后的状态更新 */
class AlbumStateUpdater(private val ids: List<Any?>, private val mode: Int) : (AlbumScreenUiState) -> AlbumScreenUiState {
    override fun invoke(o: AlbumScreenUiState): AlbumScreenUiState {
        when (mode) {
            0 -> {
                // Unchecked cast: mode 0 requires a list of WallpaperAlbumImage.
                val items = ids as List<WallpaperAlbumImage>
                val ids1 = items.map { it.imageId }.toSet()
                // Drops selections no longer listed, e.g. selected {3,7} with items {3,5} leaves
                // {3}.
                val filtered = o.selectedIds.toMutableSet().apply { retainAll(ids1) }
                // An empty list always forces manage mode off.
                return o.copy(dataStatus = DataStatus.SUCCESS, items = items, selectedIds = filtered, manageMode = if (items.isEmpty()) false else o.manageMode)
            }

            else -> {
                val removeIds = ids
                // Other modes treat ids as removed imageIds, then clear the selection and leave
                // manage mode.
                val count = o.items.filterNot { it.imageId in removeIds }
                return o.copy(items = count, selectedIds = emptySet(), manageMode = false)
            }
        }
    }
}
