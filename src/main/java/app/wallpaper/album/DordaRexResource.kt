/*
 * Wraps a stored wallpaper resource with its variants, adding a list index and a mutable selection
 * flag. The init block unpacks the resource entity, takes the variants as tags, and derives the
 * source from JSON in the entity's extra field. Equality, hash and toString use only index and the
 * wrapped record. Changing selected therefore never changes equality, and two wrappers of the same
 * record at different indexes are never equal.
 */
package app.wallpaper.album

import com.hk.dordarex.base.WallpaperSource
import com.hk.dordarex.model.WallpaperExt
import com.hk.quademex.utils.GsonProvider
import com.hk.bravavia.data.database.WallpaperResourceEntity
import com.hk.bravavia.data.database.WallpaperResourceWithVariants
import com.hk.bravavia.data.database.WallpaperResourceVariantEntity

class DordaRexResource(
    val index: Int,
    val originalResource: WallpaperResourceWithVariants
) {
    /**
     * 对应的资源
     */
    val resourceEntity: WallpaperResourceEntity

    /**
     * 对应的标签
     */
    val tags: List<WallpaperResourceVariantEntity>

    /**
     * 来源
     */
    val source: WallpaperSource

    /**
     * 是否选中
     */
    var selected = false

    init {
        val resourceEntity = originalResource.resource

        // 提取 Ext 信息
        val ext: WallpaperExt? = resourceEntity.extra?.let { value ->
            if (value.startsWith("{")) {
                GsonProvider.gson
                    .fromJson(value, WallpaperExt::class.java)
            } else {
                null
            }
        }

        this.resourceEntity = resourceEntity
        this.tags = originalResource.variants
        // The source is the entry whose value matches the ext source. If no entry matches, it
        // falls back to SUBSCRIBE.
        this.source =
            WallpaperSource.entries.find { s -> s.value == (ext?.source ?: "") }
                ?: WallpaperSource.SUBSCRIBE
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as DordaRexResource

        if (index != other.index) return false
        if (originalResource != other.originalResource) return false

        return true
    }

    override fun hashCode(): Int {
        var result = index
        result = 31 * result + originalResource.hashCode()
        return result
    }

    override fun toString(): String =
        "DordaRexResource(index=$index, originalResource=$originalResource)"
}
