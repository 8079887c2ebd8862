/*
 * Keeps the album preview's screen state in a flow that starts hidden and empty. resetState shows
 * the lock info and controls, and refreshState fills in the clock text and page counter from the
 * inherited image list and index.
 */
package com.hk.dordarex.preview.vm

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update

class AlbumPreviewViewModel : BasePreviewViewModel() {
    private val uiState = MutableStateFlow(AlbumPreviewUiState(false, false, "", "", ""))
    val uiStateFlow = uiState.asStateFlow()

    override fun resetState() {
        uiState.update { it.copy(showLockInfo = true, showControls = true) }
    }

    override fun refreshState() {
        val (dateText, timeText) = currentLockTime()
        // The page counter is one-based, so index 2 of 5 images shows "3/5". An empty list shows
        // no text.
        val pageText = if (images.isEmpty()) "" else "${currentIndex + 1}/${images.size}"
        uiState.update {
            it.copy(
                lockDateText = dateText,
                lockTimeText = timeText,
                pageIndicator = pageText
            )
        }
    }
}
