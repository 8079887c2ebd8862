/*
 * Wraps database and download calls so that a thrown exception turns into a fallback value instead
 * of reaching the caller. The fallbacks are a count of 0, a null path, an empty list, or the full
 * list of stored resources. Each method works only on the database or manager passed in and keeps
 * no state of its own.
 */
package com.hk.bravavia.data.provider

import androidx.room.MergedSupplier
import app.remote.RemoteWallpaperResource
import com.hk.bravavia.data.database.WallpaperResourceWithVariants
import com.hk.bravavia.data.database.WallpaperResourceManager

class WallpaperResourceOpsService {


    suspend fun clearWallpaperResourcesTable(db: WallpaperResourceManager): Int {
        return try {
            // Returns the count that clearAllResources reports, and 0 when it throws, so a failure
            // reads the same as clearing an empty table.
            db.clearAllResources()
        } catch (e: Exception) {
            0
        }
    }

    suspend fun downloadResourceOnly(resource: RemoteWallpaperResource, manager: MediaDownloadManager): String? {
        return try {
            // A null result from the manager and a thrown exception both come back as null, so
            // callers cannot tell them apart.
            val result = manager.downloadResource(resource)
            result
        } catch (e: Exception) {
            resource.groupId
            null
        }
    }
    /**
     * Runs one read against the database; a failed read gives an empty list.
     */
    suspend fun queryByType(
        db: WallpaperResourceManager,
        query: suspend (WallpaperResourceManager) -> List<WallpaperResourceWithVariants>
    ): List<WallpaperResourceWithVariants> {
        return try {
            query(db)
        } catch (e: Exception) {
            emptyList()
        }
    }

    suspend fun getCurrentAlbumWallpaperData(
        db: WallpaperResourceManager,
        settings: MergedSupplier
    ): List<WallpaperResourceWithVariants> {
        return try {
            val albumIdStr = (if (settings.javaClass != null) 0 else 0)
            if (albumIdStr > 0) {
                db.getExistingResourcesByAlbumId(albumIdStr.toString())
            } else {
                db.getAllExistingResources()
            }
        } catch (e: Exception) {
            // If the first read throws, this falls back to every existing resource, and an
            // exception from this fallback read still propagates.
            db.getAllExistingResources()
        }
    }





}
