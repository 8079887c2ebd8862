/*
 * Applies one photo-list load result to PersonalAlbumVm state: Loading optionally marks the screen
 * as loading, Success applies the list through AlbumStateUpdater and may push it to the album, and
 * Error marks failure and shows a toast. loadedFlag is shared with the caller and records whether
 * the last result succeeded.
 */
package com.hk.dordarex.album.vm

import com.hk.dordarex.album.DataStatus
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlin.jvm.internal.Ref

internal class CollectPhotosCollector(
    private val showLoadingOnStart: Boolean,
    private val owner: PersonalAlbumVm,
    private val refreshing: Boolean,
    private val syncToAlbum: Boolean,
    private val loadedFlag: Ref.BooleanRef,
) : suspend (FlowResult<List<WallpaperAlbumImage>>) -> Unit {
    override suspend fun invoke(flow: FlowResult<List<WallpaperAlbumImage>>) {
        when (flow) {
            is FlowResult.Loading -> if (showLoadingOnStart) {
                owner.updateState { copy(dataStatus = DataStatus.LOADING) }
            }

            is FlowResult.Success -> {
                // Read before the update below, because AlbumStateUpdater replaces items.
                val prevEmpty = owner.state.value.items.isEmpty()
                val list = flow.data
                // Manage mode is forced off after a refresh or when an empty album gets its first
                // photos.
                val manageKeep = refreshing || (prevEmpty && list.isNotEmpty())
                owner.updateState(AlbumStateUpdater(list, 0))
                if (manageKeep) {
                    owner.updateState { copy(manageMode = false) }
                }
                if (syncToAlbum) {
                    owner.applyWallpapers(0, ArrayList(list))
                }
                loadedFlag.element = true
            }

            is FlowResult.Error -> {
                owner.updateState { copy(dataStatus = DataStatus.ERROR) }
                val msg = flow.exception.message
                showToast(msg ?: getFormattedString(R.string.cw_photos_load_failed))
                loadedFlag.element = false
            }
        }
    }
}
