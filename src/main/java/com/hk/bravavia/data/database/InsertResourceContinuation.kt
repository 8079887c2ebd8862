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
    // Variants are tied to their group through resource.id, the server-side id.
    val variantEntities = resource.variants.map { it.toEntity(resource.id) }

    return resourceDao.insertResourceWithVariants(
        resource = resourceEntity,
        variants = variantEntities
    )
}
