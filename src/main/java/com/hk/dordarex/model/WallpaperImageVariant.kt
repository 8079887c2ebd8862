/*
 * Parcelable size-and-URL variant whose equality ignores fileSize and md5, so variants differing
 * only in those two fields compare and hash as equal.
 */
package com.hk.dordarex.model

import android.os.Parcelable

import kotlinx.parcelize.Parcelize

@Parcelize
data class WallpaperImageVariant(
    val width: Int,
    val height: Int,
    val resourceUrl: String,
    val fileSize: Long?,
    val md5: String?
) : Parcelable {
    // 手动实现 equals / hashCode / toString，不依赖 data class 的属性合成逻辑
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is WallpaperImageVariant) return false
        return width == other.width &&
                height == other.height &&
                resourceUrl == other.resourceUrl
    }

    /**
     * Combines only the three fields equals compares, so equal variants always share a hash.
     */
    override fun hashCode(): Int {
        var result = width
        result = 31 * result + height
        result = 31 * result + resourceUrl.hashCode()
        return result
    }

    override fun toString(): String {
        // Unlike equals, prints all five fields.
        return "WallpaperImageVariant(width=$width, height=$height, resourceUrl=$resourceUrl, fileSize=$fileSize, md5=$md5)"
    }
}
