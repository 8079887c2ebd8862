/*
 * Shows wallpaper album images in a RecyclerView and uses the shared diff callback to match old
 * and new items. onCreateViewHolder inflates a carousel photo binding and hands each holder the
 * adapter's click callback. bindItem then loads the image, gives the shared container a transition
 * name built from the image id, and installs a debounced, wrapped click listener that reports the
 * holder's position and that container view.
 */
package adapter2

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.loadImage
import com.hk.ui.DiffAdapter
import app.databinding.ItemCarouselPhotoBinding

class AlbumImageAdapter(
    val onPhotoClick: (Int?, View?) -> Unit
) : DiffAdapter<WallpaperAlbumImage, AlbumImageAdapter.ImageViewHolder>(AlbumImageDiffCallbacks.DIFF_CALLBACK) {

    override fun bindItem(
        holder: ImageViewHolder,
        item: WallpaperAlbumImage,
        position: Int
    ) {
        holder.binding.let {
            it.ivCarouselPhoto.loadImage(item.imageUrl, 0, 0, null, true, item.smallUrl)
            // The transition name comes from imageId, so a shared-element transition can find the
            // same image's view on the other side.
            it.sharedContainer.bindTransitionName(item.imageId)
            // The listener reads bindingAdapterPosition at click time, not the bound position, so
            // a holder whose item has moved reports its current index; a holder already removed
            // reports RecyclerView.NO_POSITION.
            ClickDebounceUtils.hookSetOnClickListener(it.ivCarouselPhoto, ApmClickTrail.wrap(View.OnClickListener { _ ->
                holder.onPhotoClick.invoke(holder.bindingAdapterPosition, it.sharedContainer)
            }))
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ImageViewHolder {
        val binding = ItemCarouselPhotoBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ImageViewHolder(binding, onPhotoClick)
    }

    class ImageViewHolder(
        val binding: ItemCarouselPhotoBinding,
        val onPhotoClick: (Int?, View?) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        companion object {
            const val VIEW_TYPE = 0
        }
    }
}
