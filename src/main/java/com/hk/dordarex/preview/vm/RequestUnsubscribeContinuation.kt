package com.hk.dordarex.preview.vm

import com.hk.dordarex.api.WallpaperApi
import com.hk.quademex.flow.asResult

/**
 * WallpaperApplyAction 启动的协程体（取消订阅当前相册）；接收者为同一 `WallpaperPreviewViewModel`。
 */
suspend fun WallpaperPreviewViewModel.requestUnsubscribe() {
  // RequestUnsubscribeCollector shows loading, then clears the subscription or shows the error.
  (WallpaperApi.subscribeAlbum(this.albumId, 0)).asResult().collect(RequestUnsubscribeCollector(this))
}
