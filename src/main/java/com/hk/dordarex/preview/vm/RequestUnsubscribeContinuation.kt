package com.hk.dordarex.preview.vm

import com.hk.dordarex.api.WallpaperApi
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import kotlinx.coroutines.flow.collectLatest

/**
 * `WallpaperPreviewVm.requestUnsubscribe` 启动的协程体；接收者为同一 `WallpaperPreviewVm`。
 */
internal suspend fun WallpaperPreviewVm.requestUnsubscribe() {
  // collectLatest cancels the block still running for an earlier emission when a newer result
  // arrives.
  asResult(
    3,
    WallpaperApi.getRankList(this.albumId, 0),
    false
  ).collectLatest { result ->
    when (result) {
      is FlowResult.Failure -> {
      }
      is FlowResult.Loading -> {
      }
      is FlowResult.Success -> {
      }
    }
  }
}
