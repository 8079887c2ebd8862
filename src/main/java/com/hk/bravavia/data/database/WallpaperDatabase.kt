/*
 * Room database holding the main resource and variant tables plus their staging copies, with one
 * DAO over them.
 */
package com.hk.bravavia.data.database

import androidx.room.Database
import androidx.room.RoomDatabase
import androidx.sqlite.db.SupportSQLiteDatabase

/**
 * 壁纸数据库
 */
@Database(
    entities = [
        WallpaperResourceEntity::class,
        WallpaperResourceVariantEntity::class,
        WallpaperResourceStagingEntity::class,
        WallpaperResourceVariantStagingEntity::class
    ],
    version = 1,
    exportSchema = false
)
abstract class WallpaperDatabase : RoomDatabase() {

    abstract fun wallpaperResourceDao(): WallpaperResourceDao

    companion object {
        /**
         * Volatile makes a write to INSTANCE visible to other threads at once. Because it is a
         * public var, any code can replace it.
         */
        @Volatile
        var INSTANCE: WallpaperDatabase? = null

        /**
         * Both hooks have empty bodies, so creating or opening the database runs no extra setup.
         */
        internal class WallpaperDatabaseCallback : RoomDatabase.Callback() {
            // 在数据库创建时执行
            override fun onCreate(db: SupportSQLiteDatabase) {

            }

            // 在数据库打开时执行
            override fun onOpen(db: SupportSQLiteDatabase) {
            }
        }
    }
}
