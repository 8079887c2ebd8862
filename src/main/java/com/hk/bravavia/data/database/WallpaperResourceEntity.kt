/*
 * Room row for one server resource group, indexed on album_id. Variant rows reference its group_id
 * and are deleted along with it. isCurrentlyValid checks the row's time window against the clock.
 */
package com.hk.bravavia.data.database

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * 壁纸资源实体
 */
@Entity(
    tableName = "wallpaper_resources",
    indices = [Index(value = ["album_id"], unique = false)]
)
data class WallpaperResourceEntity(

    @PrimaryKey(autoGenerate = true)
    @JvmField val id: Long = 0,

    /**
     * 服务端返回的组id
     */
    @ColumnInfo(name = "group_id")
    @JvmField val groupId: Int,

    /**
     * 专辑id
     */
    @ColumnInfo(name = "album_id")
    @JvmField val albumId: String,

    /**
     * 开始时间 单位:毫秒
     */
    @ColumnInfo(name = "start_time")
    @JvmField val startTime: Long,

    /**
     * 结束时间 单位:毫秒
     */
    @ColumnInfo(name = "end_time")
    @JvmField val endTime: Long,

    /**
     * 资源类型 单一还是多个
     */
    @ColumnInfo(name = "resource_type")
    @JvmField val resourceType: String,

    /**
     * 是否有效
     */
    @ColumnInfo(name = "is_valid")
    @JvmField val isValid: Boolean,

    /**
     * 权重
     */
    @ColumnInfo(name = "weight")
    @JvmField val weight: String,

    /**
     * 服务端返回的额外参数
     */
    @ColumnInfo(name = "extra")
    @JvmField val extra: String? = null

) {
    /**
     * 检查当前时间是否在有效期内
     */
    fun isCurrentlyValid(): Boolean {
        // Reads the clock once so that both bounds are compared against the same instant.
        val currentTime = System.currentTimeMillis()
        // Both bounds are inclusive, and endTime 0 means no end. With start 1000 and end 2000, the
        // row passes at 2000 but fails at 2001. With end 0, it passes at any time from 1000 on.
        return currentTime >= startTime && (endTime == 0L || currentTime <= endTime)
    }
}
