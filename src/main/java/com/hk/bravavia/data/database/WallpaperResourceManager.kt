/*
 * Keeps a Room database of downloaded wallpaper resources and offers suspend calls to read, add
 * and refresh them; each resource is a group row plus size variants that point at local files. A
 * refresh goes through staging tables: clearStagingTables empties them, stageResources fills them
 * from remote data, then swapStagingToMain moves them into the main tables through the DAO. The
 * album and all-resources readers drop groups whose variants are missing or whose files no longer
 * exist, checked with pathExists. Every public call catches exceptions and returns a neutral value
 * (0, false, null, empty list), so callers cannot tell a failure from an empty result.
 */
package com.hk.bravavia.data.database

import android.app.Application
import android.content.Context
import android.net.Uri
import androidx.room.Room
import app.base.ApplicationHolder
import app.remote.RemoteResourceVariant
import app.remote.RemoteWallpaperResource
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job

class WallpaperResourceManager(context: Context) {
    internal val resourceDao: WallpaperResourceDao

    init {
        // 初始化 Room 数据库
        val database = WallpaperDatabase.INSTANCE ?: synchronized(WallpaperDatabase) {
            WallpaperDatabase.INSTANCE?.let { return@synchronized it }
            // With fallbackToDestructiveMigration, a schema version change that has no migration
            // makes Room drop and recreate the tables, so stored resources are lost.
            val instance = Room.databaseBuilder(
                context.applicationContext,
                WallpaperDatabase::class.java,
                "wallpaper_resources.db"
            )
                .fallbackToDestructiveMigration()
                .addCallback(WallpaperDatabase.Companion.WallpaperDatabaseCallback())
                .build()
            WallpaperDatabase.INSTANCE = instance
            instance
        }
        resourceDao = database.wallpaperResourceDao()
    }

    private val scope = CoroutineScope(Dispatchers.IO + Job())

    /**
     * 清空暂存区数据
     * @return 清理的数据条数
     */
    suspend fun clearStagingTables(): Int {
        return try {
            // Returns the rows from both deletes added together, e.g. 3 groups and 7 variants give
            // 10; if either delete throws, the result is 0.
            var count = 0
            count += resourceDao.clearStagingTable()
            count += resourceDao.clearStagingVariantsTable()
            count
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 清空所有资源数据
     * @return 清理的数据条数
     */
    suspend fun clearAllResources(): Int {
        return try {
            // Only the group row count is returned; deleted variants are not counted.
            val resourceCount = resourceDao.clearAllWallpaperResources()
            resourceDao.clearAllWallpaperVariants()
            resourceCount
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 获取所有现有资源（从Room数据库）
     * 使用路径检测技术验证本地文件是否存在
     */
    suspend fun getAllExistingResources(): List<WallpaperResourceWithVariants> {
        return try {
            val allResources = resourceDao.getAllResources()
            // 使用路径检测过滤掉没有变体或本地文件不存在的资源
            allResources.filter { resourceWithVariants ->
                resourceWithVariants.variants.isNotEmpty() &&
                    resourceWithVariants.variants.all { wallpaperVariant ->
                        pathExists(ApplicationHolder.getApplication(), wallpaperVariant.path)
                    }
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * 根据组ID获取资源（从Room数据库）
     */
    suspend fun getResourceByGroupId(groupId: Int): WallpaperResourceWithVariants? {
        return try {
            // Unlike the album and all-resource readers, this does not check that variant files
            // exist.
            resourceDao.getResourceByGroupId(groupId)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 根据专辑ID获取现有资源（从Room数据库）
     * 使用路径检测技术验证本地文件是否存在
     */
    suspend fun getExistingResourcesByAlbumId(albumId: String): List<WallpaperResourceWithVariants> {
        return try {
            val albumResources = resourceDao.getResourcesByAlbumId(albumId)
            // 使用路径检测过滤掉没有变体或本地文件不存在的资源
            albumResources.filter { resourceWithVariants ->
                resourceWithVariants.variants.isNotEmpty() &&
                    resourceWithVariants.variants.all { wallpaperVariant ->
                        pathExists(ApplicationHolder.getApplication(), wallpaperVariant.path)
                    }
            }
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * 添加
     */
    suspend fun addResource(item: RemoteWallpaperResource, path: String): Boolean {
        return try {
            val entity = WallpaperResourceEntity(
                groupId = item.groupId,
                albumId = item.albumId.toString(),
                startTime = item.startTime ?: 0L,
                endTime = item.endTime ?: Long.MAX_VALUE,
                resourceType = item.mediaType,
                isValid = true,
                weight = item.weight.ifEmpty { "1" },
                extra = item.extra
            )

            val groupId = resourceDao.insertResource(entity)

            // The variant is linked by the remote groupId rather than the row id from
            // insertResource, and it takes its size, URL and md5 from the resource itself, with
            // downloadTime set to now.
            val variantItem = WallpaperResourceVariantEntity(
                groupId = item.groupId,
                width = item.width,
                height = item.height,
                resUrl = item.resourceUrl,
                path = path,
                md5 = item.md5,
                fileSize = item.fileSize,
                downloadTime = System.currentTimeMillis()
            )
            resourceDao.insertVariants(listOf(variantItem))

            true
        } catch (e: Exception) {
            false
        }
    }

    /**
     * 将远程资源及其变体写入暂存表
     * @return 插入暂存区的资源条数
     */
    suspend fun stageResources(
        resourceList: List<Pair<RemoteWallpaperResource, List<Pair<RemoteResourceVariant, String>>>>,
    ): Int {
        return try {
            val stagingList: MutableList<WallpaperResourceStagingEntity> = ArrayList()
            val stagingVariants: MutableList<WallpaperResourceVariantStagingEntity> = ArrayList()
            // Each pair gives one staging group row and one variant row per (variant, path) entry;
            // e.g. 2 resources with 3 and 1 variants give 2 group rows and 4 variant rows.
            for ((resource, variants) in resourceList) {
                stagingList.add(
                    WallpaperResourceStagingEntity(
                        groupId = resource.groupId,
                        albumId = resource.albumId.toString(),
                        startTime = resource.startTime ?: 0,
                        endTime = resource.endTime ?: Long.MAX_VALUE,
                        resourceType = resource.mediaType,
                        weight = resource.weight.ifEmpty { "1" },
                        extra = resource.extra
                    )
                )
                for ((itemVariant, path) in variants) {
                    stagingVariants.add(
                        WallpaperResourceVariantStagingEntity(
                            groupId = resource.groupId,
                            width = itemVariant.width,
                            height = itemVariant.height,
                            resUrl = itemVariant.resourceUrl,
                            path = path,
                            md5 = itemVariant.md5,
                            fileSize = itemVariant.fileSize,
                        )
                    )
                }
            }
            // Groups are inserted before variants, and the count returned is the number of ids
            // from the group insert, so the example above returns 2.
            val insertedIds = resourceDao.insertResourcesIntoStaging(stagingList)
            resourceDao.insertVariantsIntoStaging(stagingVariants)

            insertedIds.size
        } catch (e: Exception) {
            0
        }
    }

    /**
     * 将暂存区数据切换到主表
     */
    suspend fun swapStagingToMain(deleted: Boolean) {
        try {
            // The flag chooses between the two DAO swap queries; a failure is only printed, and
            // the caller gets no signal.
            if (deleted) {
                resourceDao.swapDataFromStagingToMainKeepStaging()
            } else {
                resourceDao.swapDataFromStagingToMain()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        /**
         * 检查文件路径或 content Uri 指向的资源是否存在
         */
        fun pathExists(app: Application, pathOrUri: String): Boolean {
            // A blank string returns false before any parsing is attempted.
            if (pathOrUri.isBlank()) return false
            try {
                val uri = Uri.parse(pathOrUri)
                val scheme = uri.scheme
                if ("file".equals(scheme, ignoreCase = true) || scheme == null || scheme.isEmpty()) {
                    val path = uri.path
                    return if (scheme == null || scheme.isEmpty()) File(pathOrUri).exists() else File(path ?: "").exists()
                } else if ("content".equals(uri.scheme, ignoreCase = true)) {
                    val cr = app.contentResolver
                    val cursor = cr.query(uri, null, null, null, null)
                    // A content Uri counts as existing when the query returns at least one row;
                    // use closes the cursor. Any other scheme, such as http, falls through to
                    // false.
                    return cursor != null && cursor.use { it.moveToFirst() }
                }
                return false
            } catch (_: Exception) {
                return false
            }
        }
    }
}
