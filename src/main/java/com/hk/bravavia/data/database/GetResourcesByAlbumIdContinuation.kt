/*
 * Passes the album id straight to the DAO's existing-resources query, with no filtering here.
 */
package com.hk.bravavia.data.database

import app.remote.RemoteWallpaperResource

/**
 * 获取专辑的所有资源
 */
suspend fun WallpaperResourceManager.getResourcesByAlbumId(albumId: String): List<RemoteWallpaperResource> {
    return resourceDao.getExistingResourcesByAlbumId(albumId)
}
