/*
 * Builds MediaData, a list of media items plus render flags, from either a stored wallpaper
 * resource with its size variants or a bare URL. Both factories put exactly one MediaItemData in
 * the list. Only fromUrl can set onlyBlur, and neither sets forceRender, so it stays false.
 */
package app.media

import app.base.ApplicationHolder
import com.hk.bravavia.data.database.WallpaperResourceWithVariants
import com.hk.bravavia.data.model.ScaleType

data class MediaData(
    val list: List<MediaItemData>,
    val forceRender: Boolean = false,
    val onlyBlur: Boolean = false
) {
    companion object MediaDataFactory {
        fun fromResource(resourceWithVariants: WallpaperResourceWithVariants): MediaData {
            val resource = resourceWithVariants.resource
            val variants = resourceWithVariants.variants

            // Uses the variant chosen for the current application. If selectVariant returns null,
            // it falls back to the first stored variant; if there are no variants, variant stays
            // null.
            val variant = resourceWithVariants.selectVariant(ApplicationHolder.getApplication())
                ?: variants.firstOrNull()

            val path = (variant?.path ?: "")
            val width = variant?.width ?: 0
            val height = variant?.height ?: 0
            // Landscape or square sizes fit inside the view, so 1920x1080 gives FIT_CENTER.
            // Portrait sizes such as 1080x1920, and any zero dimension, give CENTER_CROP.
            val scaleType = if (width != 0 && height != 0 && height <= width) {
                ScaleType.FIT_CENTER
            } else {
                ScaleType.CENTER_CROP
            }

            return MediaData(
                list = listOf(
                    MediaItemData(
                        path = path.trim(),
                        groupId = resource.groupId,
                        // video loop; image no loop
                        isLoop = true,
                        scaleType = scaleType,
                        variants = variants.map {
                            // Every stored variant is copied, not only the chosen one. A missing
                            // fileSize becomes 0 and a missing md5 becomes an empty string.
                            MediaVariant(
                                width = it.width,
                                height = it.height,
                                resUrl = it.resUrl,
                                path = it.path,
                                fileSize = it.fileSize ?: 0L,
                                md5 = it.md5 ?: "",
                            )
                        },
                        url = variant?.resUrl ?: "",
                    )
                )
            )
        }

        fun fromUrl(
            url: String,
            groupId: Int,
            loop: Boolean = false,
            onlyBlur: Boolean = false
        ): MediaData {
            // URL items always use CENTER_CROP, carry no variants and leave url empty, so the
            // address is held only in path.
            return MediaData(
                list = listOf(
                    MediaItemData(
                        path = url,
                        groupId = groupId,
                        isLoop = loop, //video loop,image no loop
                        scaleType = ScaleType.CENTER_CROP,
                        variants = emptyList(),
                        url = ""
                    )
                ),
                onlyBlur = onlyBlur
            )
        }
    }
}
