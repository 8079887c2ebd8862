/*
 * Drives album exposure reporting from the album list's scroll state. When scrolling comes to
 * rest, it asks the fragment to report the albums now visible. When scrolling starts or the list
 * is settling, it empties the fragment's shared set of reported album ids, so the next rest can
 * report those albums again.
 */
package com.hk.dordarex.subscribe.view.fragment

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.wallpaper.album.WallpaperAlbumDetails

class AlbumListScrollListener(
    private val fragment: WallpaperAlbumListFragment
) : RecyclerView.OnScrollListener() {

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        // Only the idle state scans positions and reports. Dragging and settling go to the
        // clearing branch below.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            fragment.binding?.recyclerView?.layoutManager?.let { lm ->
                if (lm is LinearLayoutManager) {
                    val firstCompletelyVisible = lm.findFirstCompletelyVisibleItemPosition()
                    val lastCompletelyVisible = lm.findLastCompletelyVisibleItemPosition()

                    // 从底部向上查找第一个带视频地址的完全可见项
                    if (firstCompletelyVisible != RecyclerView.NO_POSITION &&
                        lastCompletelyVisible != RecyclerView.NO_POSITION &&
                        firstCompletelyVisible <= lastCompletelyVisible
                    ) {
                        for (pos in lastCompletelyVisible downTo firstCompletelyVisible) {
                            val adapter = fragment.viewModel.albumAdapter.adapter
                            if (pos < 0) continue
                            if (pos >= adapter.itemCount) continue
                            val item = adapter.getItem(pos) as WallpaperAlbumDetails
                            val videoUrl = item.albumVideoUrl.trim().toString()
                            if (videoUrl.isNotEmpty()) {
                                break
                            }
                        }
                    }
                }
            }
            // Reporting runs on every idle state, even when the binding is gone or the layout
            // manager is not a LinearLayoutManager, because it sits outside the lookup above.
            fragment.reportVisibleAlbumExposure()
        } else {
            // Every non-idle state empties reportedAlbumIds. Each stop after a scroll therefore
            // starts with no album marked as reported, and an album still in view is reported
            // again.
            fragment.reportedAlbumIds.clear()
        }
    }
}
