package app.media

import com.hk.bravavia.data.model.ScaleType

/**
 * A single playable entry; url is empty when the entry comes from fromUrl.
 */
data class MediaItemData(
    //local path or url
    val path: String,
    val groupId: Int,
    //video loop, image no loop
    val isLoop: Boolean,
    val scaleType: ScaleType,
    val variants: List<MediaVariant>,
    val url: String,
)
