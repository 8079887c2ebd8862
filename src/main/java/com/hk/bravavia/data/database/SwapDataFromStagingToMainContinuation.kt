package com.hk.bravavia.data.database

/**
 * Copies staging to the main tables; unless keepDownloaded, both staging tables are cleared afterwards.
 */
suspend fun WallpaperResourceManager.swapDataFromStagingToMain(keepDownloaded: Boolean) {
    // 将暂存表的数据复制到主表
    resourceDao.swapDataFromStagingToMainKeepStaging()

    // 清空暂存表
    if (!keepDownloaded) {
        resourceDao.clearStagingTable()
        resourceDao.clearStagingVariantsTable()
    }
}
