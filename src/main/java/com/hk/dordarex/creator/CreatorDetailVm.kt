/*
 * Loads one creator's detail and turns it into rows for a sectioned grid. The creator id comes
 * from saved state, and init either starts the load or finishes the screen. loadCreatorDetail
 * collects the API flow as Loading, Error or Success results and writes each into one state flow.
 * On success it also pushes the built rows into the grid controller's adapter. Wallpaper clicks
 * come back through the controller's callback and are resolved against the wallpapers held in
 * state.
 */
package com.hk.dordarex.creator

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.base.ApplicationHolder
import com.hk.dordarex.api.WallpaperApi
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.getIntOrZero
import com.hk.quademex.utils.showToast
import com.hk.ui.binding.PageLoadState
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CreatorDetailVm(savedStateHandle: SavedStateHandle) : NavigationViewModel() {
    private val creatorId: Int = savedStateHandle.getIntOrZero("creator_id")

    /**
     * Starts in LOADING with no rows, so the page shows its loading state before the first result
     * arrives.
     */
    private val _uiState = MutableStateFlow(
        value = CreatorDetailUiState(
            pageLoadState = PageLoadState.LOADING,
            pageStatusMessage = "",
            items = emptyList(),
            wallpapers = emptyList(),
        ),
    )

    /**
     * Read-only view for the UI; all writes go through _uiState.update, so each change copies from
     * the latest value.
     */
    val uiStateFlow = _uiState.asStateFlow()

    /**
     * Clicks on wallpaper cells land here, and the preview gets the whole wallpapers list plus a
     * position in it.
     */
    val gridController = CreatorGridController { item, view ->
        val wallpapers = _uiState.value.wallpapers
        // The position is looked up by imageId in the list held in state rather than taken from
        // the item, so it indexes the same list that is passed to navigateToPreview.
        val index = wallpapers.indexOfFirst { it.imageId == item.wallpaper.image.imageId }
        // With no matching imageId the click is ignored instead of opening the preview at -1.
        if (index != -1) {
            navigateToPreview(view, wallpapers, index)
        }
    }

    init {
        // With a creator id of zero or below, nothing is requested and the screen is closed.
        if (creatorId > 0) {
            loadCreatorDetail()
        } else {
            finish()
        }
    }

    fun loadCreatorDetail() {
        // Each call starts a new collection in viewModelScope, which ends with the ViewModel.
        viewModelScope.launch {
            // asResult wraps the API flow into Loading, Error and Success results; collectLatest
            // cancels handling of an older result when a newer one arrives.
            WallpaperApi.getCreatorDetail(creatorId)
                .asResult()
                .collectLatest { result ->
                    when (result) {
                        is FlowResult.Loading -> {
                            // Only the load state and message change, so rows and wallpapers from
                            // an earlier success stay in state.
                            _uiState.update {
                                it.copy(
                                    pageLoadState = PageLoadState.LOADING,
                                    pageStatusMessage = "",
                                )
                            }
                        }

                        is FlowResult.Error -> {
                            // Falls back to a localized string when the exception carries no
                            // message.
                            val message =
                                result.exception.message
                                    ?: getFormattedString(R.string.cw_creator_load_failed)
                            _uiState.update {
                                it.copy(
                                    pageLoadState = PageLoadState.ERROR,
                                    pageStatusMessage = message,
                                )
                            }
                            // The same text is shown as the page status and as a toast.
                            showToast(message)
                        }

                        is FlowResult.Success -> {
                            val data = result.data

                            val wallpapers = data.wallpapers.toList()

                            // Rows are built in display order: the header is always first, then
                            // the optional album and wallpaper sections, each led by a
                            // SectionTitle.
                            buildList {
                                add(
                                    CreatorItem.Header(
                                        profile = CreatorProfile(
                                            id = data.creatorId.toString(),
                                            name = data.name,
                                            avatarUrl = data.avatarUrl,
                                            description = data.description,
                                        ),
                                    ),
                                )

                                // The album section is one title plus a single AlbumList row
                                // holding every album, not one row per album.
                                if (data.hasAlbumSection) {
                                    // The count goes to getQuantityString twice, once to pick the
                                    // plural form and once as the number shown; 1 album selects
                                    // the singular form.
                                    add(
                                        CreatorItem.SectionTitle(
                                            title = getFormattedString(R.string.cw_creator_section_albums),
                                            countHint = ApplicationHolder.getApplication().resources.getQuantityString(
                                                R.plurals.cw_creator_album_count,
                                                data.albums.size,
                                                data.albums.size,
                                            ),
                                        ),
                                    )
                                    add(CreatorItem.AlbumList(data.albums))
                                }

                                // Each wallpaper becomes its own row, so N wallpapers add N+1 rows
                                // including the title.
                                if (data.hasWallpaperGrid) {
                                    add(
                                        CreatorItem.SectionTitle(
                                            title = getFormattedString(
                                                R.string.cw_creator_section_all_wallpapers
                                            ),
                                            countHint = ApplicationHolder.getApplication().resources.getQuantityString(
                                                R.plurals.cw_wallpaper_piece_count,
                                                wallpapers.size,
                                                wallpapers.size,
                                            ),
                                        ),
                                    )

                                    // indexInGrid is the position in wallpapers, not in the
                                    // adapter. With both sections present, the first wallpaper
                                    // sits at adapter position 4 but has indexInGrid 0.
                                    wallpapers.forEachIndexed { index, image ->
                                        add(
                                            CreatorItem.Wallpaper(
                                                wallpaper = CreatorWallpaper(image),
                                                indexInGrid = index,
                                            ),
                                        )
                                    }
                                }
                            }.let { items ->
                                _uiState.update {
                                    // Rows and wallpapers are written in one update, so the click
                                    // lookup and the displayed grid come from the same result.
                                    it.copy(
                                        pageLoadState = PageLoadState.CONTENT,
                                        pageStatusMessage = "",
                                        items = items,
                                        wallpapers = wallpapers,
                                    )
                                }
                                // The adapter gets the list just stored in state, keeping the grid
                                // in step with uiStateFlow.
                                gridController.adapter.submitList(_uiState.value.items, null)
                            }
                        }
                    }
                }
        }
    }
}
