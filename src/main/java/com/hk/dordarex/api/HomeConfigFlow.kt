/*
 * Loads the home screen configuration. It empties the album list cache, fetches tabs and banners,
 * maps them into a HomeConfigInfo, and preloads the album list of one tab before emitting. The
 * emit waits for that preload, so collectors get the config only after it completes. Any error
 * there ends the flow without a value.
 */
package com.hk.dordarex.api

import android.net.Uri
import app.deeplink.buildDeeplinkUri
import app.wallpaper.album.HomeConfigInfo
import app.wallpaper.album.WallpaperTab
import com.hk.dordarex.model.BannerItem
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow

/**
 * 请求首页Tab配置
 */
fun HomeConfigFlow(): Flow<HomeConfigInfo> {
    return flow {
        WallpaperApi.cache.clear()
        val resp = WallpaperApi.getService().getWallpaperTabs(hashMapOf<String, Any>())
        // Missing tab fields default to 0 or empty text.
        val tabs = (resp.result ?: arrayListOf()).map { tabConfig ->
            WallpaperTab(tabConfig.typeId ?: 0, tabConfig.typeName ?: "", tabConfig.sort ?: 0)
        }
        val banners = (resp.banner ?: arrayListOf()).map { banner ->
            val linkValue = (banner.linkValue ?: "").trim()
            val linkUri: Uri? = when (banner.linkType) {
                1 -> linkValue.toIntOrNull()?.takeIf { it > 0 }?.let {
                    buildDeeplinkUri("/wallpaper_detail", "albumId" to it.toString())
                }

                2 -> linkValue.toIntOrNull()?.takeIf { it > 0 }?.let {
                    buildDeeplinkUri("/creator_detail", "creator_id" to it.toString())
                }

                3 -> linkValue.takeIf { it.isNotEmpty() }?.let {
                    buildDeeplinkUri("/webview", "url" to it)
                }

                4 -> linkValue.takeIf { it.isNotEmpty() }?.let {
                    buildDeeplinkUri("/external_browser", "url" to it)
                }

                else -> null
            }
            BannerItem(
                title = banner.title ?: "",
                desc = banner.description ?: "",
                tag = banner.label ?: "",
                imageUrl = banner.url ?: "",
                deeplink = linkUri?.toString(),
            )
        }
        val homeConfigInfo = HomeConfigInfo(tabs, banners)
        // 预加载第一个typeId不为1010的Tab的专辑列表
        tabs.firstOrNull { it.typeId != 1010 }?.let {
            WallpaperApi.getAlbumList(it.typeId, false).first()
        }
        emit(homeConfigInfo)
    }
}
