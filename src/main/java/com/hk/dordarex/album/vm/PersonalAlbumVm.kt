/*
 * Holds the personal album screen's state and turns grid taps into state changes or UI effects.
 * Photos load once at creation, and again on retry, reload or after an upload. Changes go through
 * updateState, which derives the labels, manage mode, selection and delete button from the items,
 * and then refreshList rebuilds the adapter rows. An upload reads each picked image's metadata on
 * the IO dispatcher before the upload flow runs. The uploading and deleting flags make a second
 * upload or delete request return at once while one is already running.
 */
package com.hk.dordarex.album.vm

import android.net.Uri
import android.graphics.BitmapFactory
import android.provider.MediaStore
import androidx.exifinterface.media.ExifInterface
import app.support.ReleaseImageMetadata
import app.wallpaper.album.ReleaseImageResult
import app.wallpaper.album.UploadPhotoPayload
import com.hk.dordarex.api.uploadAndReleaseMyPhotos
import com.hk.valdetor.ImageUploadSource
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.emitAll
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.withContext
import metadata.parseSlashOrNumber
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
import kotlin.jvm.internal.Ref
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
     * Exposed as a field. The labels start blank and are filled only on the first updateState
     * call. tutorialVisible is computed once, at construction, from whether the wallpaper service
     * is running.
     */
    @JvmField
    val state = MutableStateFlow(
        AlbumScreenUiState(
            dataStatus = DataStatus.LOADING,
            items = emptyList(),
            selectedIds = emptySet(),
            manageMode = false,
            tutorialVisible = !ApplicationHolder.get().isWallpaperServiceRunning(),
            heroUploadLabel = "",
            tutorialSubtitle = "",
            manageLabel = "",
            showSectionHeader = false,
            selectedCountText = "",
            deleteEnabled = false,
        )
    )
    
    /**
     * Read-only view of state for observers. Writes still go through state or updateState.
     */
    val uiState: StateFlow<AlbumScreenUiState> = state.asStateFlow()

    /**
     * Set when an upload starts and cleared only when the upload flow reports Success or Error.
     * While it is true, uploadPhotos ignores new URIs instead of queueing them.
     */
    private var uploading = false
    /**
     * Set by deleteSelectedPhotos just before the batch delete is launched. While it is true,
     * further delete requests return at once.
     */
    internal var deleting = false

    /**
     * The grid's handlers in the adapter's order: photo, add, empty upload, retry, hero upload,
     * manage, manage-mode and selection lookups, tutorial; then the confirmed delete.
     */
    val clickHandlers = AlbumGridController(
        ::onPhotoClick,
        ::onAddPhotoClick,
        ::onEmptyUploadClick,
        ::onRetryClick,
        ::onHeroUploadClick,
        ::onManageClick,
        AlbumStateGetter(this, 0),
        AlbumStateCallback(this, 0),
        ::onTutorialClick,
        {
            // deleteEnabled is true only when selectedIds is non-empty, as derived by updateState.
            // An empty selection therefore shows a toast instead of deleting.
            if (!state.value.deleteEnabled) {
                showToast(getFormattedString(R.string.cw_select_photos_before_delete))
            } else {
                deleteSelectedPhotos()
            }
        },
    )

    /**
     * Runs at construction, so the screen shows the LOADING state until the first result is
     * applied.
     */
    init {
        loadPhotos()
    }

    private fun onPhotoClick(view: View, image: WallpaperAlbumImage, position: Int) {
        val imageId = image.imageId
        val currentUiState = state.value
        // In manage mode a tap toggles membership in the selection. With {3} selected, tapping 3
        // gives {} and tapping 5 gives {3, 5}. updateState then recomputes the count text and
        // deleteEnabled.
        if (currentUiState.manageMode) {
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
                // An image is dropped when both imageUrl and smallUrl are blank, so the preview
                // list can be shorter than items.
                if (url.isNullOrBlank()) null else img
            }
            
            // If no image has a usable url the tap does nothing.
            if (availableImages.isNotEmpty()) {
                // The start index is looked up in the filtered list. If the tapped image was
                // filtered out, the adapter position is clamped into range instead: position 7
                // with 3 previewable images starts at index 2.
                val startIndex = availableImages.indexOfFirst { it.imageId == imageId }
                    .takeIf { it >= 0 }
                    ?: position.coerceIn(0, availableImages.lastIndex)

                // error() throws IllegalStateException, so a tap without a host fragment crashes
                // rather than being ignored.
                val hostFragment = host?.fragment 
                    ?: error("Host Fragment 不可用，请通过 BaseVmFragment 的 vfs() 获取 ViewModel")
                val hostActivity = hostFragment.requireActivity()
                // Prefer the display's rounded corner, then fall back to the system dimens
                val windowCornerRadiusPx = run {
                    // RoundedCorner exists only from Android 12 (S). rootWindowInsets is null when
                    // the decor view is not attached, which falls through to the dimen lookup.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        val corner: RoundedCorner? = hostActivity.window.decorView.rootWindowInsets
                            ?.getRoundedCorner(RoundedCorner.POSITION_TOP_LEFT)
                        if (corner != null) {
                            return@run corner.radius
                        }
                    }
                    // getIdentifier returns 0 when the resource is missing. The radius then falls
                    // back to the mask size, and finally to 0.
                    val identifier = hostActivity.resources.getIdentifier("rounded_corner_radius", "dimen", "android")
                    if (identifier > 0) {
                        hostActivity.resources.getDimensionPixelSize(identifier)
                    } else {
                        val maskIdentifier = hostActivity.resources
                            .getIdentifier("config_rounded_mask_size", "dimen", "android")
                        if (maskIdentifier > 0) hostActivity.resources.getDimensionPixelSize(maskIdentifier) else 0
                    }
                }
                // The bottom nav is hidden before the preview is launched.
                sendEffect(FeatureUiEffect.SetBottomNavVisible(false))
                sendEffect(
                    FeatureUiEffect.LaunchWallpaperPreview(
                        type = PreviewType.ALBUM,
                        sharedView = view,
                        images = availableImages,
                        initialIndex = startIndex,
                        extras = bundleOf("corner_radius_px" to windowCornerRadiusPx)
                    )
                )
            }
        }
    }

    /**
     * The add tile, the empty-state button and the hero button all run the same pick-then-upload
     * path.
     */
    private fun onAddPhotoClick() {
        pickImages { uris -> uploadPhotos(uris) }
    }

    private fun onEmptyUploadClick() {
        pickImages { uris -> uploadPhotos(uris) }
    }

    private fun onHeroUploadClick() {
        pickImages { uris -> uploadPhotos(uris) }
    }

    /** The picked photos go to [onPicked]; the fragment's picker hands them over. */
    private fun pickImages(onPicked: (List<Uri>) -> Unit) {
        // Each pick replaces the stored callback, so only the most recent request receives the
        // URIs.
        clickHandlers.pickResult = onPicked
        sendEffect(AlbumEvent.PickPhotos)
    }

    private fun onTutorialClick() {
        // No extra navigation arguments are set.
        navigateTo("/tutorial_center") { }
    }

    private fun onManageClick() {
        // Leaving manage mode keeps selectedIds. updateState clears the selection only when there
        // are no items.
        updateState { copy(manageMode = !manageMode) }
    }

    private fun onRetryClick() {
        loadPhotos()
    }

    private fun loadPhotos(refresh: Boolean = false) {
        // The refresh flag is passed into the coroutine block unchanged. Each call starts a new
        // coroutine, and nothing here cancels an earlier one.
        viewModelScope.launch(block = LoadPhotosSuspend(this, refresh))
    }

    /** Reloads the photos, e.g. after the user changed, dropping the selection. */
    fun reloadPhotos() = loadPhotos(true)

    /**
     * Loads the photos; CollectPhotosCollector applies each result. Returns whether the load
     * succeeded.
     */
    suspend fun fetchPhotos(refresh: Boolean, first: Boolean): Boolean {
        // loaded starts false and is handed to the collector. The return value is whatever the
        // collector left in it once getMyPhotos' flow completes.
        val loaded = Ref.BooleanRef()
        // The first argument is true when the caller marks this as the first load or when no items
        // are held yet.
        val collector = CollectPhotosCollector(first || state.value.items.isEmpty(), this, refresh, false, loaded)
        WallpaperApi.getMyPhotos().asResult().collect { collector(it) }
        return loaded.element
    }

    fun uploadPhotos(uris: List<Uri>) {
        // An empty pick or an upload already running returns with no effect, and the picked URIs
        // are discarded.
        if (uris.isEmpty() || uploading) return
        uploading = true
        // The progress UI is told how many images are in this batch.
        sendEffect(AlbumEvent.ShowUploadProgress(uris.size))
        viewModelScope.launch {
            // A Loading result changes nothing. Only Success and Error clear uploading and hide
            // the progress.
            uris.uploadAndPublishWallpaperImages().asResult().collectLatest { result ->
                when (result) {
                    is FlowResult.Success -> {
                        uploading = false
                        sendEffect(AlbumEvent.HideUploadProgress)
                        // The count shown is the number of results the upload returned.
                        showToast(getFormattedString(R.string.cw_uploaded_photos_count, result.data.size))
                        // Reloads with refresh = true so the new photos appear.
                        loadPhotos(true)
                    }

                    is FlowResult.Error -> {
                        uploading = false
                        sendEffect(AlbumEvent.HideUploadProgress)
                        // The exception's own message is preferred, and the generic publish-failed
                        // text is used only when it has none.
                        showToast(result.exception.message ?: getFormattedString(R.string.cw_publish_failed))
                    }

                    is FlowResult.Loading -> Unit
                }
            }
        }
    }

    /**
     * Reads each picked image's metadata (size, EXIF, capture time), uploads the images and
     * publishes them to the personal album. Upload progress goes out as UpdateUploadProgress.
     * Throws when no host Fragment is set.
     */
    private fun List<Uri>.uploadAndPublishWallpaperImages(): Flow<ReleaseImageResult> = flow {
        // Inside the flow builder, this is the FlowCollector, so the URI list is captured under
        // its own name.
        val photoUris = this@uploadAndPublishWallpaperImages
        // The host is checked when the flow is collected, not when it is created.
        val hostFragment = host?.fragment
            ?: throw IllegalStateException("Host Fragment 不可用，请通过 BaseVmFragment 的 vfs() 获取 ViewModel")
        val context = hostFragment.requireContext()

        // 预处理图片元信息
        val sourceWithMetadataList = withContext(Dispatchers.IO) {
            // mapIndexed keeps the picked order. The index later names each upload source.
            photoUris.mapIndexed { index, uri ->
                val timestampMs = runCatching {
                    val projection = arrayOf(
                        MediaStore.Images.Media.DATE_TAKEN,
                        MediaStore.Images.Media.DATE_MODIFIED
                    )
                    context.contentResolver.query(uri, projection, null, null, null)?.use { cursor ->
                        if (cursor.moveToFirst()) {
                            val dateTakenIdx = cursor.getColumnIndex(MediaStore.Images.Media.DATE_TAKEN)
                            val dateTaken = if (dateTakenIdx >= 0) cursor.getLong(dateTakenIdx) else 0L
                            if (dateTaken > 0L) {
                                dateTaken
                            } else {
                                val dateModifiedIdx = cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED)
                                val dateModifiedSec = if (dateModifiedIdx >= 0) cursor.getLong(dateModifiedIdx) else 0L
                                when {
                                    dateModifiedSec <= 0L -> 0L
                                    dateModifiedSec < 100_000_000_000L -> dateModifiedSec * 1000L
                                    else -> dateModifiedSec
                                }
                            }
                        } else {
                            0L
                        }
                    } ?: 0L
                }.getOrDefault(0L)

                // The timestamp is formatted in the default locale and time zone. A timestamp of 0
                // gives an empty string.
                val exifCaptureTime = if (timestampMs > 0L) {
                    runCatching {
                        val fmt = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
                        fmt.format(Date(timestampMs))
                    }.getOrDefault("")
                } else {
                    ""
                }

                // 读取 EXIF（方向、分辨率、GPS、拍摄参数等）
                val exif = runCatching {
                    // exif is null when the stream cannot be opened or parsing throws. Each later
                    // field then falls back to its empty or default value.
                    context.contentResolver.openInputStream(uri)?.use { stream ->
                        ExifInterface(stream)
                    }
                }.getOrNull()

                val orientation = exif?.getAttributeInt(
                    ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL
                ) ?: ExifInterface.ORIENTATION_NORMAL

                // These four orientations store the image rotated a quarter turn, so width and
                // height are swapped to describe the upright image. A 4000x3000 EXIF size with
                // ROTATE_90 is reported as 3000x4000.
                val needSwap = orientation == ExifInterface.ORIENTATION_ROTATE_90 ||
                        orientation == ExifInterface.ORIENTATION_ROTATE_270 ||
                        orientation == ExifInterface.ORIENTATION_TRANSPOSE ||
                        orientation == ExifInterface.ORIENTATION_TRANSVERSE

                val exifWidth = exif?.getAttributeInt(
                    ExifInterface.TAG_IMAGE_WIDTH,
                    0
                ) ?: 0
                val exifHeight = exif?.getAttributeInt(
                    ExifInterface.TAG_IMAGE_LENGTH,
                    0
                ) ?: 0

                // EXIF dimensions are used only when both are positive. Otherwise the stream is
                // decoded bounds-only, which allocates no pixels, and a failed decode's negative
                // sizes are clamped to 0.
                val (rawWidth, rawHeight) =
                    if (exifWidth > 0 && exifHeight > 0) {
                        exifWidth to exifHeight
                    } else {
                        runCatching {
                            context.contentResolver.openInputStream(uri)?.use { s ->
                                val options = BitmapFactory.Options().apply { inJustDecodeBounds = true }
                                BitmapFactory.decodeStream(s, null, options)
                                Pair(
                                    max(options.outWidth, 0),
                                    max(options.outHeight, 0)
                                )
                            }
                        }.getOrNull() ?: (0 to 0)
                    }

                val width = if (needSwap) rawHeight else rawWidth
                val height = if (needSwap) rawWidth else rawHeight

                // GPS is written as "lat,lng" in decimal degrees. It is empty when EXIF is
                // missing, has no location or throws.
                val gps = if (exif == null) {
                    ""
                } else {
                    runCatching {
                        val latLong = FloatArray(2)
                        if (exif.getLatLong(latLong)) {
                            // 使用英文逗号拼接 "lat,lng"
                            "${latLong[0].toDouble()},${latLong[1].toDouble()}"
                        } else {
                            ""
                        }
                    }.getOrDefault("")
                }

                val cameraMake = exif?.getAttribute(ExifInterface.TAG_MAKE)?.takeIf { it.isNotBlank() }
                val cameraModel = exif?.getAttribute(ExifInterface.TAG_MODEL)?.takeIf { it.isNotBlank() }
                // Make and model are joined by a space. Either one appears alone if the other is
                // blank, and the result is empty if both are.
                val cameraInfo = listOfNotNull(cameraMake, cameraModel).joinToString(" ")

                val focalLengthRaw = exif?.getAttribute(ExifInterface.TAG_FOCAL_LENGTH)
                // A value the parser can read is shown with one decimal and "mm", so 26 becomes
                // "26.0mm". The decimal separator follows the default locale. Unparsable text is
                // passed through raw.
                val focalLength = when {
                    focalLengthRaw.isNullOrBlank() -> ""
                    else -> {
                        parseSlashOrNumber(focalLengthRaw)?.let { mm ->
                            String.format(Locale.getDefault(), "%.1fmm", mm)
                        } ?: focalLengthRaw
                    }
                }

                val fNumberRaw = exif?.getAttribute(ExifInterface.TAG_F_NUMBER)
                val aperture = when {
                    fNumberRaw.isNullOrBlank() -> ""
                    else -> {
                        val value = parseSlashOrNumber(fNumberRaw) ?: fNumberRaw.toDoubleOrNull()
                        value?.let { v ->
                            String.format(Locale.getDefault(), "f/%.1f", v)
                        } ?: "f/$fNumberRaw"
                    }
                }

                val shutterRaw = exif?.getAttribute(ExifInterface.TAG_EXPOSURE_TIME)
                val shutterSpeed = when {
                    shutterRaw.isNullOrBlank() -> ""
                    else -> {
                        val exposure = parseSlashOrNumber(shutterRaw) ?: shutterRaw.toDoubleOrNull()
                        // Exposures of 1 s or more are shown in seconds with one decimal. Shorter
                        // ones become a truncated reciprocal: 0.125 gives 1/8s and 0.5 gives 1/2s.
                        // Zero, negative or unparsable values keep the raw text.
                        if (exposure != null && exposure > 0) {
                            if (exposure >= 1.0) {
                                String.format(Locale.getDefault(), "%.1fs", exposure)
                            } else {
                                // max(…, 1) keeps the denominator at least 1 even if truncation
                                // yields 0.
                                val denom = max((1.0 / exposure).toInt(), 1)
                                "1/${denom}s"
                            }
                        } else {
                            shutterRaw
                        }
                    }
                }

                val isoRaw = exif?.getAttribute(ExifInterface.TAG_ISO_SPEED_RATINGS)
                // "ISO" is added unless the value already starts with it in any case, so "100"
                // becomes "ISO 100" and "iso100" is kept.
                val iso = when {
                    isoRaw.isNullOrBlank() -> ""
                    isoRaw.startsWith("ISO", ignoreCase = true) -> isoRaw
                    else -> "ISO $isoRaw"
                }

                // 优先使用 EXIF 中的拍摄时间（DateTimeOriginal），其次才是 DATE_TAKEN / DATE_MODIFIED 推导的时间戳
                val exifDateTimeOriginalRaw = exif?.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL)
                val exifDateTimeOriginal = when {
                    exifDateTimeOriginalRaw.isNullOrBlank() -> ""
                    else -> {
                        // 常见格式为 "yyyy:MM:dd HH:mm:ss"，这里转成 "yyyy-MM-dd HH:mm:ss"
                        val firstSpace = exifDateTimeOriginalRaw.indexOf(' ')
                        // Only the date part's colons are replaced, so the time keeps its colons.
                        // With no space, or a space at index 0, the raw value is kept.
                        if (firstSpace > 0) {
                            val datePart = exifDateTimeOriginalRaw.substring(0, firstSpace)
                            val timePart = exifDateTimeOriginalRaw.substring(firstSpace + 1)
                            datePart.replace(":", "-") + " " + timePart
                        } else {
                            exifDateTimeOriginalRaw
                        }
                    }
                }

                // The EXIF DateTimeOriginal wins over the MediaStore timestamp. An empty string
                // results only when both are missing.
                val finalCaptureTime = when {
                    exifDateTimeOriginal.isNotBlank() -> exifDateTimeOriginal
                    else -> exifCaptureTime
                }

                // Every field is non-null here: missing data appears as 0 sizes or empty strings.
                val metadata = ReleaseImageMetadata(
                    width = width,
                    height = height,
                    shootXY = gps,
                    cameraInfo = cameraInfo,
                    focalLength = focalLength,
                    aperture = aperture,
                    shutter = shutterSpeed,
                    iso = iso,
                    shootTime = finalCaptureTime
                )

                // Both names depend only on the position in this batch. The third URI gets
                // album_uri_2 and album_2.jpg, whatever its real format.
                val uid = "album_uri_$index"
                val fileName = "album_$index.jpg"

                UploadPhotoPayload(
                    source = ImageUploadSource(
                        uid,
                        uri,
                        displayName = fileName
                    ),
                    metadata = metadata
                )
            }
        }

        // The upload flow's results are forwarded, and this flow completes when that one does.
        emitAll(uploadAndReleaseMyPhotos(sourceWithMetadataList, AlbumStateCallback(this@PersonalAlbumVm, 1)))
    }

    fun deleteSelectedPhotos() {
        // The checks run in order: a delete in progress, an empty selection, then a missing or
        // non-positive user id. deleting is set only after all of them pass, so a rejected request
        // never leaves it true.
        if (deleting) return
        val ids = state.value.selectedIds.toList()
        if (ids.isEmpty()) return
        val userId = AccountRepository.localCache.getPersistedAccount()?.userId
        if (userId == null || userId <= 0) {
            showToast(getFormattedString(R.string.cw_login_before_delete))
            return
        }
        deleting = true
        // The loading effect is sent before the coroutine is launched, so it appears even if the
        // runner finishes quickly.
        sendEffect(ShowLoadingEffect(getFormattedString(R.string.cw_deleting_photos)))
        // DeleteSelectedPhotosRunner deletes in batches, then updates the list and shows the
        // result.
        viewModelScope.launch {
            DeleteSelectedPhotosRunner(ids, this@PersonalAlbumVm).run()
        }
    }

    /** The manage bar's delete: a confirmation for the selected count comes first. */
    fun onEvent(event: AlbumEvent) {
        // Every other event is ignored here. The delete itself runs only after the confirmation
        // comes back through the grid's delete handler.
        if (event is AlbumEvent.DeleteSelected) {
            sendEffect(AlbumEvent.ShowDeleteConfirm(event.selectedCount))
        }
    }

    /**
     * The transform runs inside MutableStateFlow.update, which may call it more than once under
     * contention, so it should have no side effects. With no items, manage mode and selection are
     * forced off, the hero label becomes the upload text and delete is disabled.
     */
    fun updateState(transform: AlbumScreenUiState.() -> AlbumScreenUiState) {
        // Captured before the update so the bottom-nav effect is sent only when manage mode
        // actually flips.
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
                selectedCountText = getFormattedString(R.string.cw_selected_count_format, selectedIds.size),
                deleteEnabled = selectedIds.isNotEmpty()
            )
        }
        if (wasManageMode != state.value.manageMode) {
            sendEffect(FeatureUiEffect.SetBottomNavVisible(!state.value.manageMode))
        }
        // Runs after every update, so each state change rebuilds the adapter list on the calling
        // thread.
        refreshList()
    }

    fun refreshList() {
        val state = state.value
        val adapter = clickHandlers.adapter
        val items = state.items
        val dataStatus = state.dataStatus
        val showTutorial = state.tutorialVisible
        val showSectionHeader = state.showSectionHeader
        // The adapter's header state is set before the list is submitted.
        adapter.uiState = AlbumUiState(
            manageMode = state.manageMode,
            tutorialVisible = state.tutorialVisible,
            heroUploadLabel = state.heroUploadLabel,
            tutorialSubtitle = state.tutorialSubtitle,
            manageLabel = state.manageLabel,
            showSectionHeader = showSectionHeader
        )

        // The row order is: hero, then the optional tutorial, then the status rows, then tips
        // last. SUCCESS with 2 photos and the tutorial gives hero, tutorial, section header, add,
        // photo, photo, tips: 7 rows. LOADING or ERROR shows a single status row even if photos
        // are held.
        val adapterItems = buildList {
            add(AlbumAdapter.AlbumItem.HeroItem)
            if (showTutorial) add(AlbumAdapter.AlbumItem.TutorialItem)
            when (dataStatus) {
                DataStatus.LOADING -> add(AlbumAdapter.AlbumItem.LoadingItem)
                DataStatus.SUCCESS -> {
                    if (items.isEmpty()) {
                        add(AlbumAdapter.AlbumItem.EmptyItem)
                    } else {
                        // After updateState, showSectionHeader equals "items not empty", so the
                        // header appears with every non-empty photo list.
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
        
        // Forces every visible row to rebind, so header-state changes show even when the submitted
        // list compares equal to the old one.
        adapter.notifyDataSetChanged()
    }
}
