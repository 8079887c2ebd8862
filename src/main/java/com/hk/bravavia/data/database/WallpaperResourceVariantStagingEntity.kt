package com.hk.bravavia.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Staging copy of the variant table with no foreign key, so variants can be inserted before their
 * parent rows; downloadTime defaults to creation time.
 */
@Entity(tableName = "wallpaper_resource_variants_staging")
data class WallpaperResourceVariantStagingEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo("group_id")
    val groupId: Int,
    @ColumnInfo("width")
    val width: Int,
    @ColumnInfo("height")
    val height: Int,
    @ColumnInfo("res_url")
    val resUrl: String,
    @ColumnInfo("path")
    val path: String,
    @ColumnInfo("md5")
    val md5: String?,
    @ColumnInfo("file_size")
    val fileSize: Long?,
    @ColumnInfo("download_time")
    val downloadTime: Long = System.currentTimeMillis()
)
