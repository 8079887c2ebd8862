/*
 * One launch-chain step, invoked in order with the running chain.
 */
package com.hk.dordarex.wallpaper

/**
 * 壁纸应用调用链拦截器
 */
internal interface WallpaperLaunchInterceptor {
    suspend fun intercept(chain: WallpaperLaunchChain): Any?
}
