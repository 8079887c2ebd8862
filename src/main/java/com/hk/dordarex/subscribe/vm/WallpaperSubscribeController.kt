package com.hk.dordarex.subscribe.vm

import androidx.recyclerview.widget.RecyclerView
import com.hk.dordarex.subscribe.view.adapter.SubscribeAdapter

class WallpaperSubscribeController(
    val onAlbumClick: (RecyclerView.ViewHolder, Int) -> Unit,
    val onRetryClick: () -> Unit,
    val onRefreshClick: () -> Unit,
    val onTabClick: (Int, String) -> Unit,
    val onBannerClick: (Int) -> Unit,
    val onUnsubscribeClick: (Int, String) -> Unit,
    val onLoadMoreClick: () -> Unit,
) {
    /**
     * Must be assigned before it is first read, or the access throws
     * UninitializedPropertyAccessException.
     */
    lateinit var recyclerView: RecyclerView
    /**
     * Built once when the controller is constructed, passing the same callbacks in the adapter's
     * parameter order.
     */
    val adapter = SubscribeAdapter(
        onAlbumClick,
        onRetryClick,
        onRefreshClick,
        onTabClick,
        onBannerClick,
        onUnsubscribeClick,
        onLoadMoreClick
    )
}
