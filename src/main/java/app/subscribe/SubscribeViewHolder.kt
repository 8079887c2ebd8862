/*
 * Subscription card holding a horizontal image list. Image clicks from the adapter go through
 * DispatchLambda kind 1, which passes the current selectedItem, view and index to
 * onAlbumImagePreviewClick. It does nothing while selectedItem is null.
 */
package app.subscribe

import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.databinding.HomeGroupPicBinding
import app.wallpaper.album.WallpaperAlbumDetails
import com.hk.dordarex.subscribe.view.adapter.AlbumAdapter
import com.hk.ui.ItemViewHolder

/**
 * 订阅卡片 ViewHolder，内部嵌入水平图片列表。
 */
internal class SubscribeViewHolder(
    val binding: HomeGroupPicBinding,
    val onSubscribeClick: (WallpaperAlbumDetails) -> Unit,
    val onCardClick: (WallpaperAlbumDetails) -> Unit,
    val onAlbumImagePreviewClick: (WallpaperAlbumDetails, View, Int) -> Unit
) : ItemViewHolder<WallpaperAlbumDetails>(binding.root) {

    var selectedItem: WallpaperAlbumDetails? = null
    val adapter = AlbumAdapter(DispatchLambda(1, this))

    init {
        binding.rvPics.run {
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            adapter = this@SubscribeViewHolder.adapter
            // Added once in init, so each holder's list carries exactly one spacing decoration no
            // matter how often the holder is rebound.
            addItemDecoration(FirstItemSpacingDecoration(this@SubscribeViewHolder))
        }
    }
}
