/*
 * Reads albumId and sessionId from saved state and seeds a grid with that session's images from
 * PreviewSessionStore. It removes the session entry when cleared. Clicking an image opens a
 * preview of the current list.
 */
package com.hk.dordarex.subscribe.vm

import androidx.lifecycle.SavedStateHandle
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.dordarex.preview.PreviewSessionStore
import com.hk.quademex.utils.getIntOrZero
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class WallpaperPreviewVm(savedStateHandle: SavedStateHandle) : NavigationViewModel() {
    val albumId = savedStateHandle.getIntOrZero("albumId")
    private val sessionId = savedStateHandle.get<String>("sessionId") ?: ""
    /**
     * Null images are dropped; an unknown session gives an empty grid.
     */
    private val initialImages = PreviewSessionStore.sessionPreviews[sessionId]?.filterNotNull() ?: emptyList()
    val itemsState =
        MutableStateFlow(HistoryWallpapersUiState(items = initialImages))
    val itemsFlow = itemsState.asStateFlow()
    val adapter = AlbumGridController { clickedView, index ->
        val items = itemsState.value.items
        if (items.isNotEmpty()) {
            navigateToPreview(clickedView, items, index, albumId)
        }
    }

    fun refreshAdapter() {
        val images = itemsState.value.items
        val imageAdapter = adapter.adapter
        // Replaces the adapter's whole list with the state's items and redraws every row; call it
        // after itemsState changes.
        imageAdapter.items.clear()
        imageAdapter.items.addAll(images)
        imageAdapter.notifyDataSetChanged()
    }

    override fun onCleared() {
        // An empty sessionId means no session was passed, so there is nothing to remove.
        if (sessionId.isNotEmpty()) {
            PreviewSessionStore.sessionPreviews.remove(sessionId)
        }
        super.onCleared()
    }
}
