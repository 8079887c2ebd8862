/*
 * Holds one shared DiffUtil item callback for wallpaper album images. Two items count as the same
 * image when their imageIds match, and as unchanged only when the whole objects are equal.
 */
package adapter2

import androidx.recyclerview.widget.DiffUtil
import com.hk.dordarex.model.WallpaperAlbumImage

class AlbumImageDiffCallbacks {

    companion object {
        /**
         * 壁纸图片集差异比较
         */
        val DIFF_CALLBACK = AlbumImageDiffCallback()
    }

    /**
     * 壁纸图片集差异比较
     */
    class AlbumImageDiffCallback : DiffUtil.ItemCallback<WallpaperAlbumImage>() {
        override fun areItemsTheSame(
            oldItem: WallpaperAlbumImage,
            newItem: WallpaperAlbumImage
        ): Boolean = oldItem.imageId == newItem.imageId

        /**
         * If the imageId matches but another field differs, the row is kept and rebound instead of
         * being removed and inserted again.
         */
        override fun areContentsTheSame(
            oldItem: WallpaperAlbumImage,
            newItem: WallpaperAlbumImage
        ): Boolean = oldItem == newItem
    }
}
