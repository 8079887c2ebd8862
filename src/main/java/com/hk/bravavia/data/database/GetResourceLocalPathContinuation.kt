/*
 * Returns the first variant's local path for the fixed group 0 only while that file exists and is
 * non-empty. Any exception yields null.
 */
package com.hk.bravavia.data.database

import java.io.File

/**
 * 获取本地资源路径（需要重新校验文件存在性）
 */
suspend fun WallpaperResourceManager.getResourceLocalPath(): String? {
    return try {
        val groupId = 0

        // 从数据库获取
        val resource = resourceDao.getResourceByGroupId(groupId)
        resource?.variants?.firstOrNull()?.path?.let { path ->
            val file = File(path)
            // A missing or zero-length file marks group 0 invalid. A missing resource or variant
            // returns null without changing validity.
            if (file.exists() && file.length() > 0) {
                path
            } else {
                // 文件不存在，标记为无效
                resourceDao.updateResourceValidity(groupId, false)
                null
            }
        }
    } catch (e: Exception) {
        null
    }
}
