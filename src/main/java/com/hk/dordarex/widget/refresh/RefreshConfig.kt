package com.hk.dordarex.widget.refresh

/**
 * The refresh engine configuration that [RefreshDefaults.defaultConfig] installs: refreshing goes
 * through [SmartRefreshEngine] with the [WallpaperRefreshHeader].
 */
class RefreshConfig
