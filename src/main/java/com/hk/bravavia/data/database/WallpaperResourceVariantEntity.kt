/*
 * Room row for one size of a resource group. The foreign key ties group_id to resource rows, so
 * deleting a resource deletes its variants. The two indices serve lookups by group and by width
 * and height.
 */
package com.hk.bravavia.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.ForeignKey
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 壁纸资源变体实体
 */
@Entity(
    tableName = "wallpaper_resource_variants",
    foreignKeys = [ForeignKey(
        entity = WallpaperResourceEntity::class,
        parentColumns = ["group_id"],
        childColumns = ["group_id"],
        onDelete = ForeignKey.CASCADE
    )],
    indices = [
        Index(value = ["group_id"]),
        Index(value = ["width", "height"], name = "idx_resolution", unique = false)
    ]
)
/**
 * The variant comparators rank these rows by width/height ratio, then by width, then by fileSize,
 * with a null fileSize sorting last. Unlike the staging copy, downloadTime has no default and must
 * be supplied.
 */
data class WallpaperResourceVariantEntity(

    @PrimaryKey(autoGenerate = true)
    @JvmField val id: Long = 0,

    /**
     * 关联到资源组的groupId
     */
    @ColumnInfo("group_id")
    @JvmField val groupId: Int,

    /**
     * 服务端返回的图片宽度
     */
    @ColumnInfo("width")
    @JvmField val width: Int,

    /**
     * 服务端返回的图片高度
     */
    @ColumnInfo("height")
    @JvmField val height: Int,

    /**
     * 资源链接
     */
    @ColumnInfo("res_url")
    @JvmField val resUrl: String,

    /**
     * 本地路径
     */
    @ColumnInfo("path")
    @JvmField val path: String,

    /**
     * md5值
     */
    @ColumnInfo("md5")
    @JvmField val md5: String?,

    /**
     * 服务端返回的文件大小 可能为0
     */
    @ColumnInfo("file_size")
    @JvmField val fileSize: Long?,

    /**
     * 下载时间
     */
    @ColumnInfo("download_time")
    @JvmField val downloadTime: Long
)
