/*
 * Staging twin of the variant table, with no foreign key or indices. Variant rows can therefore be
 * staged before their resource row exists, or without one.
 */
package com.hk.bravavia.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * downloadTime defaults to the clock at construction. insertResourcesIntoStaging never sets it, so
 * this default is the value it stores.
 */
@Entity(tableName = "wallpaper_resource_variants_staging")
data class WallpaperResourceVariantStagingEntity(
    @PrimaryKey(autoGenerate = true)
    @JvmField val id: Long = 0,
    @ColumnInfo("group_id")
    @JvmField val groupId: Int,
    @ColumnInfo("width")
    @JvmField val width: Int,
    @ColumnInfo("height")
    @JvmField val height: Int,
    @ColumnInfo("res_url")
    @JvmField val resUrl: String,
    @ColumnInfo("path")
    @JvmField val path: String,
    @ColumnInfo("md5")
    @JvmField val md5: String?,
    @ColumnInfo("file_size")
    @JvmField val fileSize: Long?,
    @ColumnInfo("download_time")
    @JvmField val downloadTime: Long = System.currentTimeMillis()
)
