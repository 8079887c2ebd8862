/*
 * Groups an upload source with its release image metadata.
 */
package app.wallpaper.album

import app.support.ReleaseImageMetadata
import com.hk.valdetor.ImageUploadSource

data class UploadPhotoPayload(
    val source: ImageUploadSource,
    val metadata: ReleaseImageMetadata
)
