/*
 * Turns remote resources into staging rows, one resource row each plus one row per variant, and
 * writes resources before variants through the DAO. A missing start time becomes 0 and a missing
 * end time becomes Long.MAX_VALUE.
 */
package com.hk.bravavia.data.database

import app.remote.RemoteWallpaperResource

suspend fun WallpaperResourceManager.insertResourcesIntoStaging(
    resources: List<RemoteWallpaperResource>
) {
    // Rows are gathered first so each staging table gets one batched DAO call. An empty input list
    // still makes both calls, each with an empty list.
    val resourcesStaging = arrayListOf<WallpaperResourceStagingEntity>()
    val variantsStaging = arrayListOf<WallpaperResourceVariantStagingEntity>()
    // Each resource's variants take resource.groupId as group_id, which ties them to its staging row.
    resources.forEach { resource ->
        resourcesStaging.add(
            WallpaperResourceStagingEntity(
                groupId = resource.groupId,
                albumId = resource.albumId.toString(),
                startTime = resource.startTime ?: 0L,
                endTime = resource.endTime ?: Long.MAX_VALUE,
                resourceType = resource.mediaType,
                weight = resource.weight,
                extra = resource.extra,
            )
        )
        // Each variant starts with an empty path. Its downloadTime is the staging entity's
        // default, the moment the row is built.
        variantsStaging.addAll(resource.variants.map {
            WallpaperResourceVariantStagingEntity(
                groupId = resource.groupId,
                width = it.width,
                height = it.height,
                resUrl = it.resourceUrl,
                path = "",
                md5 = it.md5,
                fileSize = it.fileSize
            )
        })
    }

    // 将新资源插入暂存表
    resourceDao.insertResourcesIntoStaging(resourcesStaging)
    // 将新资源的变体插入暂存表
    resourceDao.insertVariantsIntoStaging(variantsStaging)
}
