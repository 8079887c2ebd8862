/*
 * Binds album cards for a list of WallpaperAlbumDetails. Every view type produces the same
 * AlbumViewHolder. bindItem fills its title, a colored tag chosen by album type, a plural count
 * line, up to three cover images and a debounced, tracked click listener. Item identity for list
 * updates comes from the diffCallback the caller provides.
 */
package com.hk.dordarex.creator

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemCreatorAlbumCardBinding
import app.wallpaper.album.WallpaperAlbumDetails
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.base.AlbumType
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.itemContext
import com.hk.quademex.utils.loadImage
import com.hk.ui.DiffAdapter
import com.hk.ui.ItemViewHolder
import com.cyberia.gartelin.R

class CreatorItemAdapter(
    diffCallback: DiffUtil.ItemCallback<WallpaperAlbumDetails>,
) : DiffAdapter<WallpaperAlbumDetails, RecyclerView.ViewHolder>(diffCallback) {

    /**
     * viewType is ignored and every holder is an album card, which is what lets bindItem cast
     * without checking.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val binding = ItemCreatorAlbumCardBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false,
        )
        return AlbumViewHolder(binding)
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, item: WallpaperAlbumDetails, position: Int) {
        val albumViewHolder = holder as AlbumViewHolder
        bindAlbum(albumViewHolder, item)
    }

    private fun bindAlbum(
        holder: AlbumViewHolder,
        album: WallpaperAlbumDetails,
    ) {
        val binding = holder.binding
        (album.albumName).let { binding.albumTitle.text = it }

        // Every branch of the when assigns all three values, so each album type must set the text
        // and both colors.
        album.type.let { albumType ->
            val typeText: String
            val bgHex: String
            val textHex: String

            when (albumType) {
                AlbumType.SUBSCRIBE -> {
                    typeText = holder.itemContext().getString(R.string.cw_album_type_subscribe)
                    bgHex = "#E0E7FF"
                    textHex = "#3730A3"
                }

                AlbumType.COLLAGE -> {
                    typeText = ""
                    bgHex = ""
                    textHex = ""
                }

                AlbumType.SUNSET_RUN -> {
                    typeText = holder.itemContext().getString(R.string.cw_album_type_group_pic)
                    bgHex = "#FEF3C7"
                    textHex = "#78350F"
                }
            }


            // COLLAGE has empty text, so its tag is hidden. parseColor is reached only
            // when the text is non-empty, so the empty hex strings are never parsed.
            binding.albumTag.visibility = if (typeText.isNotEmpty()) View.VISIBLE else View.GONE
            if (typeText.isNotEmpty()) {
                val tag = binding.albumTag
                tag.text = typeText
                tag.setTextColor(android.graphics.Color.parseColor(textHex))
                tag.backgroundTintList = android.content.res.ColorStateList.valueOf(
                    android.graphics.Color.parseColor(bgHex)
                )
            }
        }

        // The total is passed twice, once to pick the plural form and once as the number shown.
        val countText = holder.itemContext().resources.getQuantityString(
            R.plurals.cw_wallpaper_piece_count,
            album.imageTotal,
            album.imageTotal,
        )
        binding.albumCount.text = countText

        // Covers come from the first non-empty list among publicity images, album images or the
        // single albumUrl, preferring each image's smallUrl. The fallback is chosen before empty
        // URLs are filtered, so publicity images whose URLs are all empty leave no covers.
        val coverUrls = album.publicityImages
            .map { it.smallUrl.ifEmpty { it.imageUrl } }
            .ifEmpty { album.albumImages.map { it.smallUrl.ifEmpty { it.imageUrl } } }
            .ifEmpty { listOf(album.albumUrl) }
            .filter { it.isNotEmpty() }
        val coverViews = listOf(binding.albumCover1, binding.albumCover2, binding.albumCover3)
        // Slots without a URL are cleared so a recycled holder keeps no cover from another album;
        // two URLs fill covers 1 and 2 and clear cover 3.
        coverViews.forEachIndexed { index, imageView ->
            val url = coverUrls.getOrNull(index)
            if (url != null) {
                imageView.loadImage(url)
            } else {
                imageView.setImageDrawable(null)
            }
        }


        // The listener is set again on every bind so it refers to the album now bound to this
        // holder.
        ClickDebounceUtils.hookSetOnClickListener(
            binding.rootView,
            ApmClickTrail.wrap(
                CreatorClickListener(
                    album,
                    1,
                    holder,
                )
            )
        )
    }

    class AlbumViewHolder(
        val binding: ItemCreatorAlbumCardBinding,
    ) : ItemViewHolder<WallpaperAlbumDetails>(binding.rootView) {
        companion object {
            const val VIEW_TYPE = 0
        }
    }
}
