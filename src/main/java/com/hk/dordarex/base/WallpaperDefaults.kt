/*
 * The environment's default wallpaper URL is read once, on first access, and fills both the
 * resource and its single variant.
 */
package com.hk.dordarex.base

import app.remote.RemoteResourceVariant
import app.remote.RemoteWallpaperResource
import com.hk.dordarex.base.env.EnvKey
import com.hk.dordarex.base.env.EnvSelector

/**
 * Default wallpaper resource used when the remote wallpaper list is empty.
 */
object WallpaperDefaults {
    /**
     * Both the resource and its one variant are sized 2180 by 3840, and the two leading zeros are
     * passed positionally.
     */
    val defaultResourceConfig: RemoteWallpaperResource = RemoteWallpaperResource(
        0,
        0,
        EnvSelector.env.getUrl(EnvKey.DEFAULT_WALLPAPER_RESOURCE_URL),
        width = 2180,
        height = 3840,
        variants = listOf(
            RemoteResourceVariant(width = 2180, height = 3840, resourceUrl = EnvSelector.env.getUrl(EnvKey.DEFAULT_WALLPAPER_RESOURCE_URL)),
        ),
    )
}
