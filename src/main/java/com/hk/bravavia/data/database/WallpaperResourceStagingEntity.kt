package com.hk.bravavia.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Same columns as wallpaper_resources but without the album_id index; rows built without an
 * explicit isValid start out valid.
 */
@Entity(tableName = "wallpaper_resources_staging")
data class WallpaperResourceStagingEntity(
    @PrimaryKey(autoGenerate = true)
    val id: Long = 0,
    @ColumnInfo(name = "group_id")
    val groupId: Int,
    @ColumnInfo(name = "album_id")
    val albumId: String,
    @ColumnInfo(name = "start_time")
    val startTime: Long,
    @ColumnInfo(name = "end_time")
    val endTime: Long,
    @ColumnInfo(name = "resource_type")
    val resourceType: String,
    @ColumnInfo(name = "is_valid")
    val isValid: Boolean = true,
    @ColumnInfo(name = "weight")
    val weight: String,
    @ColumnInfo(name = "extra")
    val extra: String? = null
)
