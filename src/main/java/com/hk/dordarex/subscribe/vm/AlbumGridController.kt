package com.hk.dordarex.subscribe.vm

import androidx.recyclerview.widget.RecyclerView
import com.hk.dordarex.base.AutoSpanGridLayoutManager
import com.hk.dordarex.mine.widget.GridSpacingItemDecoration
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.dordarex.preview.PreviewSharedElementContainer
import com.hk.dordarex.subscribe.view.adapter.WallpaperAlbumAdapter
import com.hk.quademex.utils.dpToPx

/**
 * Controller to encapsulate RecyclerView state and adapters for album grid layout.
 */
class AlbumGridController(
    val callback: (PreviewSharedElementContainer, Int) -> Unit,
) {
    val adapter = WallpaperAlbumAdapter(callback)
    /**
     * 8 dp converted to pixels once at construction, truncated by toInt.
     */
    val spacingPx = 8.dpToPx().toInt()
    /**
     * These start null and are not set by this class.
     */
    var recyclerView: RecyclerView? = null
    var layoutManager: AutoSpanGridLayoutManager? = null
    var decoration: GridSpacingItemDecoration? = null

    /**
     * Resolves the adapter position matching the given image ID, or -1 if it is not present.
     */
    fun indexOfImage(imageId: Int): Int {
        // Linear search; with duplicate image IDs the first match wins.
        return adapter.items.indexOfFirst { it.imageId == imageId }
    }

}
