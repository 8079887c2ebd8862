/*
 * Removes an image from the user's collection on the server and mirrors each request stage in the
 * view model: a loading effect while pending, then the dialog is dismissed and either an error
 * toast is shown or the image is updated and the state refreshed.
 */
package com.hk.dordarex.preview.vm

import app.config.notifyRemoteSyncBroadcast
import com.hk.dordarex.api.WallpaperApi
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.quademex.flow.FlowResult
import com.hk.quademex.flow.asResult
import com.hk.quademex.utils.getFormattedString
import com.hk.quademex.utils.showToast
import com.cyberia.gartelin.R
import kotlinx.coroutines.flow.collectLatest
import viewmodel.ShowLoadingEffect

/**
 * WallpaperApplyAction 启动的协程体（取消收藏当前图片）；接收者为同一 `WallpaperPreviewViewModel`。
 */
suspend fun WallpaperPreviewViewModel.uncollectCurrentImage(
  img: WallpaperAlbumImage
) {
  (WallpaperApi.operateImage(img.imageId, 21)).asResult().collectLatest { result ->
    when (result) {
      is FlowResult.Error -> {
        this.dismissDialog()
        showToast(getFormattedString(R.string.cw_collect_failed, result.exception.message ?: ""))
      }
      is FlowResult.Loading -> {
        sendEffect(ShowLoadingEffect(getFormattedString(R.string.cw_loading)))
      }
      is FlowResult.Success -> {
        this.dismissDialog()
        // The local flag is cleared only after the server succeeds, and before refreshState, so
        // the rebuilt state already sees the change.
        img.isCollected = false
        notifyRemoteSyncBroadcast()
        this.refreshState()
        showToast(getFormattedString(R.string.cw_removed_from_collection))
      }
    }
  }
}
