package com.hk.bravavia.data.database

import app.remote.RemoteWallpaperResource

/**
 * 插入资源
 */
suspend fun WallpaperResourceManager.insertResource(
    resource: RemoteWallpaperResource,
    albumId: String
): Long {
    val resourceEntity = resource.toEntity(albumId)
    // Variants are tied to their group through resource.groupId, the key variant lookups use.
    val variantEntities = resource.variants.map { it.toEntity(resource.groupId) }

    return resourceDao.insertResourceWithVariants(
        resource = resourceEntity,
        variants = variantEntities
    )
}
