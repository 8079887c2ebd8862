/*
 * Row holder with a horizontal image list. Image clicks from the adapter go through DispatchLambda
 * kind 0, which forwards selectedItem with the view and index to onAlbumImagePreviewClick.
 */
package app.subscribe

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.HomeCreatorItemBinding
import app.wallpaper.album.WallpaperAlbumDetails
import com.hk.dordarex.subscribe.view.adapter.AlbumAdapter
import com.hk.ui.ItemViewHolder

/**
 * 水平图片行 ViewHolder。
 */
internal class AlbumRowViewHolder(
    val binding: HomeCreatorItemBinding,
    val onAlbumImagePreviewClick: (WallpaperAlbumDetails, View, Int) -> Unit
) : ItemViewHolder<WallpaperAlbumDetails>(binding.root) {

    /**
     * While this is null, image clicks are dropped.
     */
    var selectedItem: WallpaperAlbumDetails? = null
    /**
     * Passing the holder itself means the item is read when a click happens, not when the adapter
     * is built.
     */
    val adapter = AlbumAdapter(DispatchLambda(0, this))

    init {
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@AlbumRowViewHolder.adapter
            addItemDecoration(LeftSpacingDecoration(this@AlbumRowViewHolder))
        }
    }
}
