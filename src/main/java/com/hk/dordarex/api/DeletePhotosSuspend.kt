/*
 * Sends imageIds unchanged to the batch delete call and returns its raw response.
 */
package com.hk.dordarex.api

/**
 * 按 `imageIds` 批量删除图片，返回接口响应。
 */
suspend fun deletePhotosSuspend(imageIds: String): Any? {
    return WallpaperApi.getService().deleteImageBatch(
        hashMapOf(
            "imageIds" to imageIds
        )
    )

}
