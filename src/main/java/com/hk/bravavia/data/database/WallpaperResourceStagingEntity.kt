/*
 * Staging twin of the resource table, with the same column names but no album_id index. Staged
 * rows default to valid and stay until swapDataFromStagingToMain clears them, which it skips when
 * keepDownloaded is set.
 */
package com.hk.bravavia.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * The id is generated separately from the main table's id.
 */
@Entity(tableName = "wallpaper_resources_staging")
data class WallpaperResourceStagingEntity(
    @PrimaryKey(autoGenerate = true)
    @JvmField val id: Long = 0,
    @ColumnInfo(name = "group_id")
    @JvmField val groupId: Int,
    @ColumnInfo(name = "album_id")
    @JvmField val albumId: String,
    @ColumnInfo(name = "start_time")
    @JvmField val startTime: Long,
    @ColumnInfo(name = "end_time")
    @JvmField val endTime: Long,
    @ColumnInfo(name = "resource_type")
    @JvmField val resourceType: String,
    @ColumnInfo(name = "is_valid")
    @JvmField val isValid: Boolean = true,
    @ColumnInfo(name = "weight")
    @JvmField val weight: String,
    @ColumnInfo(name = "extra")
    @JvmField val extra: String? = null
)
