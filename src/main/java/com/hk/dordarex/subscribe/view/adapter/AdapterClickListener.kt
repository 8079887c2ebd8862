/*
 * One View.OnClickListener serves three kinds of view, and action chooses the behaviour: 0 opens
 * an album image preview, 1 sets a review sheet's star rating, and any other code selects a
 * category tab. target and payload must have the types that the chosen action casts them to.
 */
package com.hk.dordarex.subscribe.view.adapter

import android.view.View
import android.widget.ImageView
import com.hk.dordarex.subscribe.view.widget.WallpaperReviewBottomSheet
import com.hk.dordarex.view.widget.CategoryTabView
import app.wallpaper.album.WallpaperTab

internal class AdapterClickListener(private val target: Any?, private val position: Int, private val action: Int, private val payload: Any?) : View.OnClickListener {
    /**
     * Shortcut for AlbumAdapter image clicks: action 0, with the view holder as payload.
     */
    constructor(adapter: AlbumAdapter, holder: AlbumAdapter.AlbumViewHolder, position: Int) : this(adapter, position, 0, holder)

    override fun onClick(clicked: View?) {
        when (action) {
            0 -> {
                val adapter = target as AlbumAdapter
                val vh = payload as AlbumAdapter.AlbumViewHolder
                adapter.onPreviewClick.invoke(vh.binding.container, position)
            }
            1 -> {
                val dialog = target as WallpaperReviewBottomSheet
                val stars = payload as List<ImageView>
                // position is the zero-based star index, clamped to 1..5: index 2 gives rating 3,
                // and index 9 gives 5.
                val safeRating = (position + 1).coerceIn(1, 5)
                dialog.rating = safeRating
                dialog.updateStarRating(stars)
            }
            else -> {
                val categoryTabView = target as CategoryTabView
                val item = payload as WallpaperTab
                // Clicking the tab that is already selected does nothing, so the listener fires
                // only when the selection changes.
                if (categoryTabView.selectedIndex != position) {
                    categoryTabView.selectTab(position, true)
                    categoryTabView.categorySelectedListener?.invoke(item, position)
                }
            }
        }
    }
}
