package com.hk.bravavia.data.database

import app.remote.RemoteWallpaperResource

suspend fun WallpaperResourceManager.insertResourcesIntoStaging(
    resources: List<RemoteWallpaperResource>
) {
    // Everything is collected first so each staging table gets one batch insert.
    val resourcesStaging = arrayListOf<WallpaperResourceStagingEntity>()
    val variantsStaging = arrayListOf<WallpaperResourceVariantStagingEntity>()
    // Each resource's variants take resource.id as group_id, which ties them to its staging row.
    resources.forEach { resource ->
        resourcesStaging.add(
            WallpaperResourceStagingEntity(
                groupId = resource.id,
                albumId = resource.albumId,
                startTime = resource.startTime,
                endTime = resource.endTime,
                resourceType = resource.resourceType,
                weight = resource.weight,
                extra = resource.extra,
            )
        )
        variantsStaging.addAll(resource.variants.map {
            // Staged variants start with an empty local path; download time defaults to when the
            // row is built.
            WallpaperResourceVariantStagingEntity(
                groupId = resource.id,
                width = it.width,
                height = it.height,
                resUrl = it.resUrl,
                path = "",
                md5 = it.md5,
                fileSize = it.fileSize
            )
        })
    }

    // 将新资源插入暂存表
    resourceDao.insertResourcesStaging(resourcesStaging)
    // 将新资源的变体插入暂存表
    resourceVariantDao.insertVariantsStaging(variantsStaging)
}
