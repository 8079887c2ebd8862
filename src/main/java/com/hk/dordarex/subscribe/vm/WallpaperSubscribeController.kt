/*
 * Holds the subscribe page's click callbacks and builds one SubscribeAdapter from all seven of
 * them. recyclerView is assigned separately from the adapter.
 */
package com.hk.dordarex.subscribe.vm

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hk.dordarex.subscribe.view.adapter.SubscribeAdapter
import com.hk.dordarex.subscribe.view.adapter.SubscribeItem

class WallpaperSubscribeController(
    val onAlbumClick: (View, Int) -> Unit,
    val onRetryClick: () -> Unit,
    val onRefreshClick: () -> Unit,
    val onTabClick: (Int, Int) -> Unit,
    val onBannerClick: (SubscribeItem.Comment) -> Unit,
    val onUnsubscribeClick: (Int, Int) -> Unit,
    val onLoadMoreClick: () -> Unit,
) {
    /**
     * Null until the page's view is created and again after it is destroyed.
     */
    @JvmField
    var recyclerView: RecyclerView? = null
    /**
     * Arguments are positional. The two (Int, Int) callbacks, onTabClick and onUnsubscribeClick,
     * would still compile if their order were swapped.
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
