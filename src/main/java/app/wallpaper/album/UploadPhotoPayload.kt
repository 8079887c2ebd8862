package app.wallpaper.album

import app.support.ImageMetadata
import com.hk.valdetor.ImageUploadSource

/**
 * Pairs one image source with its metadata; neither may be null.
 */
data class UploadPhotoPayload(
    val source: ImageUploadSource,
    val metadata: ImageMetadata
)
