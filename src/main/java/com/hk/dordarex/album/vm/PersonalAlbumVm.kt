package com.hk.dordarex.album.vm

import android.net.Uri
import android.os.Build
import android.view.RoundedCorner
import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.viewModelScope
import app.base.ApplicationHolder
import app.config.isWallpaperServiceRunning
import com.hk.melberio.AccountRepository
import com.hk.dordarex.album.AlbumAdapter
import com.hk.dordarex.album.AlbumEvent
import com.hk.dordarex.album.AlbumUiState
import com.hk.dordarex.album.DataStatus
import com.hk.dordarex.api.WallpaperApi
import com.hk.dordarex.base.mvvm.FeatureUiEffect
import com.hk.dordarex.base.mvvm.NavigationViewModel
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.preview.PreviewType
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import viewmodel.ShowLoadingEffect

class PersonalAlbumVm : NavigationViewModel() {

    /**
     * The labels start empty and are filled by the first updateState; the tutorial shows only
     * while the wallpaper service is not running.
     */
    private val state = MutableStateFlow(
        AlbumScreenUiState(
            dataStatus = DataStatus.LOADING,
            items = emptyList(),
            selectedIds = emptySet(),
            manageMode = false,
            tutorialVisible = !isWallpaperServiceRunning(ApplicationHolder.get()),
            heroUploadLabel = "",
            tutorialSubtitle = "",
            manageLabel = "",
            showSectionHeader = false,
            selectedCountLabel = "",
            deleteEnabled = false,
        )
    )
    
    val uiState: StateFlow<AlbumScreenUiState> = state.asStateFlow()

    private var uploading = false
    private var deleting = false

    val clickHandlers = AlbumGridController(
        ::onPhotoClick,
        ::onAddPhotoClick,
        ::onEmptyUploadClick,
        ::onHeroUploadClick,
        ::onTutorialClick,
        ::onManageClick,
        { updateState { copy(tutorialVisible = false) } },
        {
            // A tap on delete with nothing selected only shows a hint.
            if (!state.value.deleteEnabled) {
                showToast(getFormattedString(R.string.cw_select_photos_before_delete))
            } else {
                deleteSelectedPhotos()
            }
        },
        ::onRetryClick,
    )

    init {
        loadPhotos()
    }

    private fun onPhotoClick(view: View, image: WallpaperAlbumImage, position: Int) {
        val imageId = image.imageId
        val currentUiState = state.value
        if (currentUiState.manageMode) {
            // A tap toggles the image in or out of the selection.
            updateState {
                copy(
                    selectedIds = if (imageId in selectedIds) selectedIds - imageId else selectedIds + imageId
                )
            }
        } else {
            // Only images that have a usable url can be previewed
            val availableImages = currentUiState.items.mapNotNull { img ->
                val url = img.imageUrl.takeIf(String::isNotBlank)
                    ?: img.smallUrl.takeIf(String::isNotBlank)
                if (url.isNullOrBlank()) null else img
            }
            
            if (availableImages.isNotEmpty()) {
                // Prefer the clicked image's index in the filtered list. Otherwise clamp the raw
                // position, e.g. position 7 with 3 previewable images gives index 2.
                val startIndex = availableImages.indexOfFirst { it.imageId == imageId }
                    .takeIf { it >= 0 }
                    ?: position.coerceIn(0, availableImages.lastIndex)

                // Throws if no host fragment is attached; the preview needs its activity for
                // insets and resources.
                val hostFragment = host?.getFragment() 
                    ?: error("Host Fragment 不可用，请通过 BaseVmFragment 的 vfs() 获取 ViewModel")
                val hostActivity = hostFragment.requireActivity()
                // Prefer the display's rounded corner, then fall back to the system dimens
                val windowCornerRadiusPx = run {
                    // RoundedCorner insets exist only from API 31. Before that, or if there are no
                    // insets, the framework dimens are tried, and 0 is used if neither is found.
                    if (Build.VERSION.SDK_INT >= 31) {
                        val corner: RoundedCorner? = hostActivity.window.decorView.rootWindowInsets
                            ?.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT)
                        if (corner != null) {
                            return@run corner.radius
                        }
                    }
                    val identifier = hostActivity.resources.getIdentifier("rounded_corner_radius", "dimen", "android")
                    if (identifier > 0) {
                        hostActivity.resources.getDimensionPixelSize(identifier)
                    } else {
                        val maskIdentifier = hostActivity.resources
                            .getIdentifier("config_rounded_mask_size", "dimen", "android")
                        if (maskIdentifier > 0) hostActivity.resources.getDimensionPixelSize(maskIdentifier) else 0
                    }
                }
                // The bottom nav is hidden before the preview opens so it does not overlay the
                // transition.
                sendEffect(FeatureUiEffect.SetBottomNavVisible(false))
                sendEffect(
                    FeatureUiEffect.LaunchWallpaperPreview(
                        previewType = PreviewType.ALBUM,
                        location = view,
                        list = availableImages,
                        clickedIndex = startIndex,
                        extras = bundleOf("corner_radius_px" to windowCornerRadiusPx)
                    )
                )
            }
        }
    }

    private fun onAddPhotoClick() {
        pickImages { uris -> uploadPhotos(uris) }
    }

    private fun onEmptyUploadClick() {
        pickImages { uris -> uploadPhotos(uris) }
    }

    private fun onHeroUploadClick() {
        pickImages { uris -> uploadPhotos(uris) }
    }

    private fun onTutorialClick() {
        navigateWith("/tutorial_center") { }
    }

    private fun onManageClick() {
        // Turning manage mode on with no items is undone at once by updateState.
        updateState { copy(manageMode = !manageMode) }
    }

    private fun onRetryClick() {
        loadPhotos()
    }

    /**
     * The loading placeholder appears only when nothing is shown yet, so a refresh keeps the
     * current grid visible.
     */
    private fun loadPhotos(clearSelection: Boolean = false) {
        viewModelScope.launch {
            fetchPhotos(state.value.items.isEmpty(), false, clearSelection)
        }
    }

    /**
     * Returns the last Success or Failure emitted, or null if the flow emitted neither.
     */
    suspend fun fetchPhotos(showEmptyLoading: Boolean, forceRefresh: Boolean, clearSelection: Boolean): FlowResult<*>? {
        var result: FlowResult<*>? = null
        WallpaperApi.getRecommendAlbums().asResult().collectLatest {
            when (it) {
                is FlowResult.Failure -> {
                    result = it
                }
                is FlowResult.Loading -> {
                    if (showEmptyLoading) {
                        updateState { copy(dataStatus = DataStatus.LOADING) }
                    }
                }

                is FlowResult.Success -> {
                    val images = it.data.orEmpty()
                    updateState {
                        copy(
                            dataStatus = DataStatus.SUCCESS,
                            items = images,
                            selectedIds = if (clearSelection) emptySet() else selectedIds
                        )
                    }
                    result = it
                }
            }
        }
        return result
    }

    fun uploadPhotos(uris: List<Uri>) {
        // Empty picks and a second upload while one is running are ignored.
        if (uris.isEmpty() || uploading) return
        uploading = true
        sendEffect(AlbumEvent.ShowUploadProgress(uris.size))
        viewModelScope.launch {
            uris.uploadAndPublishWallpaperImages().asResult().collectLatest { result ->
                when (result) {
                    is FlowResult.Success -> {
                        uploading = false
                        sendEffect(AlbumEvent.HideUploadProgress)
                        showToast(getFormattedString(R.string.cw_uploaded_photos_count, result.data.size))
                        // After an upload the list is reloaded and any selection is dropped.
                        loadPhotos(true)
                    }

                    is FlowResult.Failure -> {
                        uploading = false
                        sendEffect(AlbumEvent.HideUploadProgress)
                        // The exception message is preferred; the generic text is used only when
                        // it is null.
                        showToast(result.exception.message ?: getFormattedString(R.string.cw_publish_failed))
                    }

                    is FlowResult.Loading -> Unit
                }
            }
        }
    }

    fun deleteSelectedPhotos() {
        if (deleting) return
        // The ids are snapshotted before the async delete; the success toast counts this snapshot.
        val ids = state.value.selectedIds.toList()
        if (ids.isEmpty()) return
        val userId = AccountRepository.getCachedAccountInfo()?.userId
        // Only a cached user with a positive id may delete.
        if (userId == null || userId <= 0) {
            showToast(getFormattedString(R.string.cw_login_before_delete))
            return
        }
        deleting = true
        sendEffect(ShowLoadingEffect(getFormattedString(R.string.cw_deleting_photos)))
        viewModelScope.launch {
            deleteWallpaperImages(ids).asResult().collect { result ->
                when (result) {
                    is FlowResult.Success -> {
                        deleting = false
                        sendEffect(AlbumEvent.HideLoading)
                        // Leaving manage mode here also shows the bottom nav again through
                        // updateState.
                        updateState {
                            copy(
                                selectedIds = emptySet(),
                                manageMode = false
                            )
                        }
                        showToast(getFormattedString(R.string.cw_deleted_photos_count, ids.size))
                        // This runs inside collect, so the delete flow waits until the refetch
                        // finishes.
                        fetchPhotos(
                            showEmptyLoading = false,
                            forceRefresh = false,
                            clearSelection = true
                        )
                    }

                    is FlowResult.Failure -> {
                        deleting = false
                        sendEffect(AlbumEvent.HideLoading)
                        showToast(result.exception.message ?: getFormattedString(R.string.cw_delete_failed))
                    }

                    is FlowResult.Loading -> Unit
                }
            }
        }
    }

    /**
     * Every state change goes through here. Manage mode and the selection are cleared whenever
     * there are no items, and the labels and deleteEnabled are recomputed from the result, so
     * callers only set the raw fields.
     */
    private fun updateState(transform: AlbumScreenUiState.() -> AlbumScreenUiState) {
        // This is read before the update so the bottom-nav effect fires only when manage mode
        // actually flips, including when an empty list forces it off.
        val wasManageMode = state.value.manageMode
        state.update {
            val next = transform(it)
            val hasItems = next.items.isNotEmpty()
            // Without items there is nothing to manage or select
            val manageMode = if (hasItems) next.manageMode else false
            val selectedIds = if (hasItems) next.selectedIds else emptySet()
            next.copy(
                manageMode = manageMode,
                selectedIds = selectedIds,
                heroUploadLabel = if (hasItems) {
                    getFormattedString(R.string.cw_add_photo)
                } else {
                    getFormattedString(R.string.cw_upload_photos)
                },
                tutorialSubtitle = getFormattedString(R.string.cw_album_hero_tutorial_format, next.items.size),
                manageLabel = if (manageMode) getFormattedString(R.string.cw_cancel) else getFormattedString(R.string.cw_manage),
                showSectionHeader = hasItems,
                selectedCountLabel = getFormattedString(R.string.cw_selected_count_format, selectedIds.size),
                deleteEnabled = selectedIds.isNotEmpty()
            )
        }
        if (wasManageMode != state.value.manageMode) {
            sendEffect(FeatureUiEffect.SetBottomNavVisible(!state.value.manageMode))
        }
        // The adapter is rebuilt after every change, so each state change also rebuilds the
        // adapter list.
        refreshList()
    }

    private fun refreshList() {
        val state = state.value
        val adapter = clickHandlers.adapter
        val items = state.items
        val dataStatus = state.dataStatus
        val showTutorial = state.tutorialVisible
        val showSectionHeader = state.showSectionHeader
        adapter.uiState = AlbumUiState(
            manageMode = state.manageMode,
            tutorialVisible = state.tutorialVisible,
            heroUploadLabel = state.heroUploadLabel,
            tutorialSubtitle = state.tutorialSubtitle,
            manageLabel = state.manageLabel,
            showSectionHeader = showSectionHeader
        )

        // The adapter order is fixed: hero first, then the optional tutorial, then one status
        // block (loading, empty, header + add + photos, or error), and tips last.
        val adapterItems = buildList {
            add(AlbumAdapter.AlbumItem.HeroItem)
            if (showTutorial) add(AlbumAdapter.AlbumItem.TutorialItem)
            when (dataStatus) {
                DataStatus.LOADING -> add(AlbumAdapter.AlbumItem.LoadingItem)
                DataStatus.SUCCESS -> {
                    if (items.isEmpty()) {
                        add(AlbumAdapter.AlbumItem.EmptyItem)
                    } else {
                        if (showSectionHeader) add(AlbumAdapter.AlbumItem.SectionHeaderItem)
                        add(AlbumAdapter.AlbumItem.AddItem)
                        addAll(items.map(AlbumAdapter.AlbumItem::PhotoItem))
                    }
                }
                DataStatus.ERROR -> add(AlbumAdapter.AlbumItem.ErrorItem)
            }
            add(AlbumAdapter.AlbumItem.TipsItem)
        }

        adapter.submitList(adapterItems, null)
        
        // adapter.uiState is set apart from the item list, so a full rebind makes the hero and
        // header rows pick up new labels even when the list itself is unchanged.
        adapter.notifyDataSetChanged()
    }
}
