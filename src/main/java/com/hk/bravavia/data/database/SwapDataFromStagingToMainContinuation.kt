package com.hk.bravavia.data.database

/**
 * keepDownloaded goes straight to the copy step; only variant staging is cleared afterwards.
 */
suspend fun WallpaperResourceManager.swapDataFromStagingToMain(keepDownloaded: Boolean) {
    // 将暂存表的数据复制到主表
    resourceDao.swapDataFromStagingToMainKeepStaging()

    // 清空暂存表
    resourceDao.clearStagingVariantsTable()
}
