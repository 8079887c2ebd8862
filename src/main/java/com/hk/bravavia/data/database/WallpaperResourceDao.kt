package com.hk.bravavia.data.database

/**
 * Reads and writes the wallpaper resources, their variants and the staging copies of both.
 */
interface WallpaperResourceDao {

    /** Row counts of the main resource table; images and videos are counted by resource_type. */
    data class ResourceStats(val total: Int, val valid: Int, val images: Int, val videos: Int)

    suspend fun getAllResources(): List<WallpaperResourceWithVariants>

    suspend fun getResourceByGroupId(groupId: Int): WallpaperResourceWithVariants?

    suspend fun getResourcesByAlbumId(albumId: String): List<WallpaperResourceWithVariants>

    suspend fun getResourceStats(): ResourceStats?

    suspend fun insertResource(resource: WallpaperResourceEntity): Long

    suspend fun insertVariants(variants: List<WallpaperResourceVariantEntity>)

    suspend fun insertResourcesIntoStaging(resources: List<WallpaperResourceStagingEntity>): List<Long>

    suspend fun insertVariantsIntoStaging(variants: List<WallpaperResourceVariantStagingEntity>)

    suspend fun updateResourceValidity(groupId: Int, isValid: Boolean): Int

    suspend fun clearStagingTable(): Int

    suspend fun clearStagingVariantsTable(): Int

    suspend fun clearAllWallpaperResources(): Int

    suspend fun clearAllWallpaperVariants(): Int

    /** Replaces the main tables with the staging rows and leaves staging as it is. */
    suspend fun swapDataFromStagingToMainKeepStaging()

    /** Replaces the main tables with the staging rows, then empties staging. */
    suspend fun swapDataFromStagingToMain()
}
