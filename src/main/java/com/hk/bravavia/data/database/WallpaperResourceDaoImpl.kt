package com.hk.bravavia.data.database

import androidx.collection.LongSparseArray
import androidx.room.CoroutinesRoom
import androidx.room.RoomDatabase
import androidx.room.util.getColumnIndexOrThrow
import app.sqlite.SqliteConnection
import com.hk.dordarex.mine.vm.LambdaDispatcher
import java.util.concurrent.Callable
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn

/**
 * Room DAO of [WallpaperDatabase]. Every call runs in one transaction on the database's
 * connection, through the statement bodies of this package.
 */
class WallpaperResourceDaoImpl(private val db: RoomDatabase) : WallpaperResourceDao {

    @JvmField val resourceAdapter = WallpaperResourceInsertAdapter()
    @JvmField val resourceStagingAdapter = WallpaperResourceStagingInsertAdapter()
    @JvmField val variantAdapter = WallpaperResourceVariantInsertAdapter()
    @JvmField val variantStagingAdapter = WallpaperResourceVariantStagingInsertAdapter()
    @JvmField val updateAdapterOfWallpaperResourceEntity = WallpaperResourceUpdateAdapter()
    @JvmField val deleteAdapterOfWallpaperResourceEntity = WallpaperResourceDeleteAdapter()

    private suspend fun <R> perform(block: (SqliteConnection) -> R): R {
        return CoroutinesRoom.execute(db, true, Callable {
            db.runInTransaction(Callable {
                block(SupportSqliteConnection(db.openHelper.writableDatabase))
            })
        })
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun getAllResources(): List<WallpaperResourceWithVariants> =
        perform { LoadAllResourcesFunction(this, 2).invoke(it) as List<WallpaperResourceWithVariants> }

    override suspend fun getResourceByGroupId(groupId: Int): WallpaperResourceWithVariants? =
        getAllResources().firstOrNull { it.resource.groupId == groupId }

    override suspend fun getResourcesByAlbumId(albumId: String): List<WallpaperResourceWithVariants> =
        getAllResources().filter { it.resource.albumId == albumId }

    override suspend fun getResourceStats(): WallpaperResourceDao.ResourceStats? =
        perform { LambdaDispatcher(17).invoke(it) as WallpaperResourceDao.ResourceStats? }

    override suspend fun insertResource(resource: WallpaperResourceEntity): Long =
        perform { InsertTransaction(this, resource, 0).invoke(it) as Long }

    override suspend fun insertVariants(variants: List<WallpaperResourceVariantEntity>) {
        perform { DatabaseCallbackDispatcher(this, variants, 3).invoke(it) }
    }

    @Suppress("UNCHECKED_CAST")
    override suspend fun insertResourcesIntoStaging(resources: List<WallpaperResourceStagingEntity>): List<Long> =
        perform { DatabaseCallbackDispatcher(this, resources, 1).invoke(it) as List<Long> }

    override suspend fun insertVariantsIntoStaging(variants: List<WallpaperResourceVariantStagingEntity>) {
        perform { DatabaseCallbackDispatcher(this, variants, 0).invoke(it) }
    }

    override suspend fun updateResourceValidity(groupId: Int, isValid: Boolean): Int =
        perform { SetGroupValidFunction(isValid, groupId).invoke(it) as Int }

    override suspend fun clearStagingTable(): Int = perform { LambdaDispatcher(13).invoke(it) as Int }

    override suspend fun clearStagingVariantsTable(): Int = perform { LambdaDispatcher(15).invoke(it) as Int }

    override suspend fun clearAllWallpaperResources(): Int = perform { LambdaDispatcher(16).invoke(it) as Int }

    override suspend fun clearAllWallpaperVariants(): Int = perform { LambdaDispatcher(11).invoke(it) as Int }

    override suspend fun swapDataFromStagingToMainKeepStaging() {
        perform { connection -> copyStagingToMain(connection) }
    }

    override suspend fun swapDataFromStagingToMain() {
        perform { connection ->
            copyStagingToMain(connection)
            LambdaDispatcher(13).invoke(connection)
            LambdaDispatcher(15).invoke(connection)
        }
    }

    private fun copyStagingToMain(connection: SqliteConnection) {
        LambdaDispatcher(16).invoke(connection)
        LambdaDispatcher(11).invoke(connection)
        LambdaDispatcher(12).invoke(connection)
        LambdaDispatcher(14).invoke(connection)
    }

    /**
     * Fills each group's list in [variantsByGroup] with its variant rows, read in one query.
     */
    fun fetchVariantsRelationship(
        connection: SqliteConnection,
        variantsByGroup: LongSparseArray<ArrayList<WallpaperResourceVariantEntity>>
    ) {
        if (variantsByGroup.isEmpty) return
        val placeholders = (0 until variantsByGroup.size()).joinToString(",") { "?" }
        connection.prepare("SELECT * FROM wallpaper_resource_variants WHERE group_id IN ($placeholders) ORDER BY id ASC").use { statement ->
            for (i in 0 until variantsByGroup.size()) {
                statement.bindLong(i + 1, variantsByGroup.keyAt(i))
            }
            val idIndex = getColumnIndexOrThrow(statement, "id")
            val groupIdIndex = getColumnIndexOrThrow(statement, "group_id")
            val widthIndex = getColumnIndexOrThrow(statement, "width")
            val heightIndex = getColumnIndexOrThrow(statement, "height")
            val resUrlIndex = getColumnIndexOrThrow(statement, "res_url")
            val pathIndex = getColumnIndexOrThrow(statement, "path")
            val md5Index = getColumnIndexOrThrow(statement, "md5")
            val fileSizeIndex = getColumnIndexOrThrow(statement, "file_size")
            val downloadTimeIndex = getColumnIndexOrThrow(statement, "download_time")
            while (statement.step()) {
                val list = variantsByGroup.get(statement.getLong(groupIdIndex)) ?: continue
                list.add(
                    WallpaperResourceVariantEntity(
                        id = statement.getLong(idIndex),
                        groupId = statement.getLong(groupIdIndex).toInt(),
                        width = statement.getLong(widthIndex).toInt(),
                        height = statement.getLong(heightIndex).toInt(),
                        resUrl = statement.getText(resUrlIndex),
                        path = statement.getText(pathIndex),
                        md5 = if (statement.isNull(md5Index)) null else statement.getText(md5Index),
                        fileSize = if (statement.isNull(fileSizeIndex)) null else statement.getLong(fileSizeIndex),
                        downloadTime = statement.getLong(downloadTimeIndex)
                    )
                )
            }
        }
    }

    companion object {
        /** Loads every resource with its variants, as the suspending DAO call does. */
        @JvmStatic
        fun executeTransaction(dao: WallpaperResourceDaoImpl, continuation: Continuation<Any?>): Any? {
            val load: suspend () -> Any? = { dao.getAllResources() }
            return load.startCoroutineUninterceptedOrReturn(continuation)
        }

        @JvmStatic
        fun executeSuspendTransaction(dao: WallpaperResourceDaoImpl, continuation: Continuation<Any?>): Any? =
            executeTransaction(dao, continuation)
    }
}
