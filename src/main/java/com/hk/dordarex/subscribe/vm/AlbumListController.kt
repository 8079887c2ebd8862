/*
 * Manages a scrolling list of albums in which each row holds its own nested list of images, backed
 * by a SubscribeAlbumAdapter built from the click, load-more and retry callbacks. bind attaches
 * the adapter, and submitList can scroll only after bind has run. findImageView and scrollToImage
 * read the adapter's own recyclerView rather than the bound field. findImageView finds the
 * on-screen view of an image by id across three kinds of row holder. scrollToImage scrolls the
 * outer list to the album, then waits until just before drawing to scroll inside that album's row.
 */
package com.hk.dordarex.subscribe.vm

import app.wallpaper.album.WallpaperAlbumDetails
import android.view.View
import androidx.core.view.OneShotPreDrawListener
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.hk.dordarex.subscribe.view.adapter.ScrollToPositionRunnable
import com.hk.dordarex.subscribe.view.adapter.SubscribeAlbumAdapter
import com.hk.ui.widget.refresh.RefreshSupport
import app.subscribe.AlbumRowViewHolder
import app.subscribe.SubscribeViewHolder
import app.subscribe.SubscriptionCardHolder

class AlbumListController(
    onWallpaperClick: (WallpaperAlbumDetails) -> Unit,
    onCreatorClick: (WallpaperAlbumDetails) -> Unit,
    val loadMore: (View, WallpaperAlbumDetails, Int) -> Unit,
    val onRetry: (WallpaperAlbumDetails) -> Unit = {}
) {
    /** Run after each submitted list, once the new items are laid out. */
    var scrollListener: Runnable? = null

    val adapter: SubscribeAlbumAdapter =
        SubscribeAlbumAdapter(onWallpaperClick, onCreatorClick, loadMore, onRetry)
    var recyclerView: RecyclerView? = null
    val refreshLayout = RefreshSupport { true }

    /**
     * Shows the albums; with scrollToTop the list starts again at the first album.
     */
    fun submitList(items: List<WallpaperAlbumDetails>, scrollToTop: Boolean) {
        // The scroll and the listener run in the callback given to submitList, not after this
        // call, so they act on the new items; with no bound RecyclerView the scroll is skipped but
        // the listener still runs.
        adapter.submitList(items) {
            if (scrollToTop) recyclerView?.scrollToPosition(0)
            scrollListener?.run()
        }
    }

    fun bind(recyclerView: RecyclerView) {
        this.recyclerView = recyclerView
        // A layout manager that is already set, such as a grid, is kept; only a missing one is
        // replaced by a vertical linear layout.
        if (recyclerView.layoutManager == null) {
            recyclerView.layoutManager = LinearLayoutManager(recyclerView.context)
        }
        (recyclerView.itemAnimator as? SimpleItemAnimator)?.supportsChangeAnimations = false
        recyclerView.adapter = adapter
    }

    fun findImageView(imageId: Int): View? {
        val rv = adapter.recyclerView ?: return null
        for (position in 0 until adapter.getItemCount()) {
            // Every adapter item is assumed to be a WallpaperAlbumDetails; any other item type
            // would throw here.
            val item = adapter.getItem(position) as WallpaperAlbumDetails
            if (item.albumImages.isNullOrEmpty()) continue
            if (item.albumImages?.any { it.imageId == imageId } == true) {
                // findViewHolderForAdapterPosition gives null for rows that are not laid out, so
                // an off-screen album yields no view and the search moves on.
                val imageView = when (val holder = rv.findViewHolderForAdapterPosition(position)) {
                    is SubscribeViewHolder -> {
                        // The index comes from the holder's bound item, so it matches the nested
                        // list the holder shows. For example, with image ids [5, 9, 12] and
                        // imageId 9 the index is 1. It is -1 when the holder has no item.
                        val imageIndex = holder.selectedItem?.albumImages?.indexOfFirst { it.imageId == imageId } ?: -1
                        if (imageIndex >= 0) holder.binding.rvPics.findViewHolderForAdapterPosition(imageIndex)?.itemView else null
                    }
                    is SubscriptionCardHolder -> {
                        val imageIndex = holder.boundItem?.albumImages?.indexOfFirst { it.imageId == imageId } ?: -1
                        if (imageIndex >= 0) holder.binding.rv.findViewHolderForAdapterPosition(imageIndex)?.itemView else null
                    }
                    is AlbumRowViewHolder -> {
                        val imageIndex = holder.selectedItem?.albumImages?.indexOfFirst { it.imageId == imageId } ?: -1
                        if (imageIndex >= 0) holder.binding.recyclerView.findViewHolderForAdapterPosition(imageIndex)?.itemView else null
                    }
                    else -> null
                }
                // A later album that also contains this image id can still supply a visible view
                // if this one gives none.
                if (imageView != null) return imageView
            }
        }
        return null
    }

    fun scrollToImage(imageId: Int, callback: () -> Unit): Boolean {
        val rv = adapter.recyclerView ?: return false
        // Picks the first album containing the id, with null image lists treated as empty; returns
        // false when no album matches.
        val albumPosition = (0 until adapter.itemCount).firstOrNull { position ->
            val albumItem = adapter.getItem(position) as WallpaperAlbumDetails
            val imageList = albumItem.albumImages.orEmpty()
            imageList.isNotEmpty() && imageList.any { it.imageId == imageId }
        } ?: return false
        val imageIndex = (adapter.getItem(albumPosition) as WallpaperAlbumDetails)
            .albumImages.orEmpty().indexOfFirst { it.imageId == imageId }

        // The nested row exists only after the outer list lays out this position, which is why the
        // inner scroll waits for pre-draw.
        rv.scrollToPosition(albumPosition)
        // Scroll inside the album row once the list is about to draw
        OneShotPreDrawListener.add(
            rv,
            ScrollToPositionRunnable(
                rv, rv, albumPosition, imageIndex, callback
            )
        )
        // True means the scroll was started; callback is handed to the runnable rather than called
        // here.
        return true
    }
}
