/*
 * Tells the differ which album rows are the same item: photos match by imageId and other rows
 * match by class alone. Contents then compare with equals.
 */
package com.hk.dordarex.album

import androidx.recyclerview.widget.DiffUtil
import com.hk.dordarex.album.AlbumAdapter.AlbumItem

object AlbumDiffCallbacks {

  // DiffUtil 配置
  val diffCallback = object : DiffUtil.ItemCallback<AlbumItem>() {
    override fun areItemsTheSame(oldItem: AlbumItem, newItem: AlbumItem): Boolean {
      return when {
        oldItem is AlbumItem.PhotoItem && newItem is AlbumItem.PhotoItem ->
          oldItem.data.imageId == newItem.data.imageId
        // 其他item类型简单比较类型
        oldItem.javaClass == newItem.javaClass -> true
        else -> false
      }
    }

    override fun areContentsTheSame(oldItem: AlbumItem, newItem: AlbumItem): Boolean {
      return oldItem == newItem
    }
  }
}
