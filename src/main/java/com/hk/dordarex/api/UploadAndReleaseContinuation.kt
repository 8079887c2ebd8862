/*
 * Uploads a batch of photo sources, then releases the ones that uploaded along with their
 * metadata, in a flow that emits once. Only items that succeeded with a non-blank object key reach
 * the release call, and every failure is thrown inside the flow so the collector sees it.
 */
package com.hk.dordarex.api

import androidx.room.support.MergedArgFunction
import app.base.ApplicationHolder
import app.support.ReleaseImageMetadata
import app.wallpaper.album.ReleaseImageResult
import app.wallpaper.album.UploadPhotoPayload
import com.hk.dordarex.album.vm.AlbumStateCallback
import com.hk.dordarex.base.UploaderHolder
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.flow

internal fun uploadAndReleaseMyPhotos(
    items: List<UploadPhotoPayload>,
    albumViewModel: AlbumStateCallback,
) = flow<ReleaseImageResult> {
    if (items.isEmpty()) {
        throw IllegalArgumentException(ApplicationHolder.getApplication().getString(R.string.cw_error_upload_list_empty))
    }
    // If two payloads share a sourceId, associate keeps the later one's metadata.
    val metadataMap = items.associate { it.source.sourceId to it.metadata }
    // Collecting before the uploader is set fails here, before any upload starts.
    val uploader = UploaderHolder.uploader
        ?: throw IllegalStateException("DordaRexImageUpload is not initialized")
    val uploadSummary = uploader.uploadSources(
        items.map { it.source },
        3,
        MergedArgFunction(3, albumViewModel),
    )
    // Partial success is allowed: failed items are dropped and the rest are still released.
    val uploadedImages = uploadSummary.items.filter { item ->
        item.success && !item.objectKey.isBlank()
    }
    if (uploadedImages.isEmpty()) {
        // Falls back to the generic message when no item failed, for example when every item
        // succeeded but had a blank object key.
        val errorMessage = uploadSummary.items.firstOrNull { !it.success }?.errorMessage
            ?: ApplicationHolder.getApplication().getString(R.string.cw_error_upload_failed)
        throw IllegalStateException(errorMessage)
    }
    // imageClientId uses the md5 and falls back to the sourceId when the md5 is blank; sizes of 0
    // or less become empty strings, so width 1080 gives "1080" and width 0 gives "".
    val releaseImages = uploadedImages.map { item ->
        val metadata = metadataMap[item.sourceId] ?: ReleaseImageMetadata()
        ReleaseBatchImage(
            coverFileName = item.objectKey,
            coverW = metadata.width.takeIf { it > 0 }?.toString().orEmpty(),
            coverH = metadata.height.takeIf { it > 0 }?.toString().orEmpty(),
            shootaddr = metadata.shootAddress,
            shootXY = metadata.shootXY,
            cameraInfo = metadata.cameraInfo,
            focalLength = metadata.focalLength,
            aperture = metadata.aperture,
            shutter = metadata.shutter,
            iso = metadata.iso,
            shootTime = metadata.shootTime,
            lanlon = metadata.shootXY,
            addr = metadata.address,
            poiTitle = metadata.poiTitle,
            country = "",
            province = metadata.province,
            city = metadata.city,
            county = metadata.county,
            imageClientId = item.md5.takeIf { it.isNotBlank() } ?: item.sourceId,
        )
    }
    emit(
        ReleaseImageResult(
            WallpaperApi.releaseImages(
                releaseImages,
                System.currentTimeMillis(),
                uploadedImages.size,
            ),
            uploadedImages.size,
        ),
    )
}
