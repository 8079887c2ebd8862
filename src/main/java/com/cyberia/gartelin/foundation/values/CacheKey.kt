/*
 * Holds constant string keys for cached data, plus one request path; Find_Item is only a prefix
 * that callers extend.
 */
package com.cyberia.gartelin.foundation.values

/**
 * 缓存 key
 */
object CacheKey {
    //首页缓存key
    const val Home_List = "home_cache"

    //发现视频列表最后一个id
    const val Find_Video_last_id = "find_last_video_id"

    //发现接口，缓存key前缀
    const val Find_Item = "find_cache_"

    //视频专用缓存key
    const val Find_Item_Video = "find_cache_video"

    const val MyCollection = "mycollection_cache"

    const val MyWallpaper = "mywallpaper_cache"

    /**
     * Its value differs from MyWallpaper's, so the two keep separate cache entries.
     */
    const val MyWallpaperNew = "muwallpaper_cache_new"

    const val MyPage = "myimg_cache"

    const val MyPersonInfo = "person_cache"

    /**
     * 公共接口获取发现页面tab列表接口
     */
    const val FIND_CHANNEL_LIST = "v1/findpage/top"


}
