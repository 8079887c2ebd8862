/*
 * Renders a creator's page as one mixed list made of a profile header, section titles, a
 * horizontal album row and wallpaper tiles. getItemViewType maps each CreatorItem kind to a number
 * from 0 to 3, and onCreateViewHolder inflates the matching holder, so the two must stay in step.
 * bindItem then fills each holder from its item. Album rows pass their albums to a nested adapter.
 * Wallpaper tiles store their image id in the view tag and send taps through a
 * CreatorClickListener with action 0, which calls onWallpaperClick.
 */
package com.hk.dordarex.creator

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.google.android.material.imageview.ShapeableImageView
import com.hk.ralnevan.ApmClickTrail
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.clearImage
import com.hk.quademex.utils.loadImage
import com.hk.ui.DiffAdapter
import com.hk.ui.ItemViewHolder
import com.cyberia.gartelin.R
import app.databinding.CreatorAlbumListItemBinding
import app.databinding.CreatorProfileHeaderBinding
import app.databinding.CreatorSectionTitleBinding
import app.databinding.ItemCreatorWallpaperBinding
import jp.wasabeef.glide.transformations.BlurTransformation

/**
 * onWallpaperClick gets the tapped wallpaper item and its image view, and is handed to every
 * WallpaperViewHolder this adapter creates.
 */
class CreatorAdapter(
    private val onWallpaperClick: (CreatorItem.Wallpaper, ShapeableImageView) -> Unit
) : DiffAdapter<CreatorItem, RecyclerView.ViewHolder>(CreatorDiffCallbacks.ITEM_DIFF_CALLBACK) {

    companion object {
    }

    class HeaderViewHolder(val binding: CreatorProfileHeaderBinding) :
        ItemViewHolder<CreatorItem.Header>(binding.root)

    class TextViewHolder(val binding: CreatorSectionTitleBinding) :
        ItemViewHolder<CreatorItem.SectionTitle>(binding.root)

    /**
     * Each album row owns a nested adapter and a horizontal list, set up once when the holder is
     * created, so rebinding only submits a new album list.
     */
    class AlbumRowViewHolder(binding: CreatorAlbumListItemBinding) :
        ItemViewHolder<CreatorItem.AlbumList>(binding.root) {
        val adapter = CreatorItemAdapter(CreatorDiffCallbacks.ALBUM_DIFF_CALLBACK)

        init {
            binding.rvAlbumList.layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
            binding.rvAlbumList.adapter = adapter

            // A dp_12 gap goes after every album except the last one.
            val spacing = itemView.context.resources.getDimensionPixelOffset(R.dimen.dp_12)
            binding.rvAlbumList.addItemDecoration(HorizontalSpaceDecoration(spacing))
        }
    }

    class WallpaperViewHolder(
        val binding: ItemCreatorWallpaperBinding,
        val onClickWallpaper: (CreatorItem.Wallpaper, ShapeableImageView) -> Unit
    ) : ItemViewHolder<CreatorItem.Wallpaper>(binding.root) {
        companion object {
            const val VIEW_ID_WALLPAPER = 0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            0 -> {
                val binding = CreatorProfileHeaderBinding.inflate(inflater, parent, false)

                // The header spans the full width and ignores the list's start padding
                binding.root.apply {
                    // Before the parent has been laid out its width is 0, so the screen width is
                    // used instead.
                    val fullWidth = if (parent.width > 0) parent.width else parent.resources.displayMetrics.widthPixels
                    layoutParams = RecyclerView.LayoutParams(fullWidth, ViewGroup.LayoutParams.WRAP_CONTENT)
                    // With a start padding of 16px the header is shifted by -16px, so its left
                    // edge meets the parent's left edge.
                    translationX = -parent.paddingStart.toFloat()
                }
                HeaderViewHolder(binding)
            }
            1 -> TextViewHolder(CreatorSectionTitleBinding.inflate(inflater, parent, false))
            2 -> AlbumRowViewHolder(CreatorAlbumListItemBinding.inflate(inflater, parent, false))
            3 -> WallpaperViewHolder(
                ItemCreatorWallpaperBinding.inflate(inflater, parent, false),
                onWallpaperClick
            )
            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    override fun bindItem(holder: RecyclerView.ViewHolder, item: CreatorItem, position: Int) {
        when (holder) {
            is HeaderViewHolder -> {
                // The cast holds because only Header items get view type 0, and type 0 only
                // creates a HeaderViewHolder.
                val header = (item as CreatorItem.Header).profile
                holder.binding.apply {
                    tvCreatorName.text = header.name
                    tvCreatorDesc.text = header.description
                    ivCreatorAvatar.loadImage(url = header.avatarUrl)

                    // The cover reuses the avatar URL, blurred. A blank URL leaves the cover with
                    // no image instead of starting a load.
                    val currentAvatarUrl = header.avatarUrl
                    ivCreatorCover.clearImage()
                    if (currentAvatarUrl.isBlank()) {
                        ivCreatorCover.setImageDrawable(null)
                    } else {
                        // The load is cached on disk, may take up to 60 seconds, and is
                        // center-cropped before it is blurred.
                        Glide.with(ivCreatorCover)
                            .load(currentAvatarUrl)
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .timeout(60_000)
                            .transform(
                                MultiTransformation(
                                    CenterCrop(),
                                    BlurTransformation(
                                        28,
                                        4
                                    )
                                )
                            )
                            .into(ivCreatorCover)
                    }
                }
            }
            is TextViewHolder -> {
                val title = (item as CreatorItem.SectionTitle)
                holder.binding.apply {
                    tvSectionTitle.text = title.title

                    // A hint of only spaces trims to an empty string, which hides the count view.
                    val countHint = title.countHint.trim()
                    tvSectionCount.visibility = if (countHint.isNotEmpty()) View.VISIBLE else View.GONE
                    tvSectionCount.text = countHint
                }
            }
            is AlbumRowViewHolder -> {
                // The nested adapter was built with ALBUM_DIFF_CALLBACK, which matches albums by
                // albumId.
                holder.adapter.submitList((item as CreatorItem.AlbumList).albums, null)
            }
            is WallpaperViewHolder -> {
                val data = (item as CreatorItem.Wallpaper).wallpaper
                val info = data.image
                // CreatorDetailFragment.getPreviewViewAt compares this tag with an imageId to find
                // the tile among the visible views.
                holder.itemView.tag = info.imageId

                holder.binding.apply {
                    ivWallpaper.loadImage(
                        url = info.imageUrl,
                        thumbnailUrl = info.smallUrl
                    )
                    // The play indicator shows only for images that have videoInfo.
                    ivPlayIndicator.visibility = if (info.videoInfo != null) View.VISIBLE else View.GONE

                    // A new listener is built on every bind so that it carries the current item.
                    ClickDebounceUtils.hookSetOnClickListener(
                        holder.itemView,
                        ApmClickTrail.wrap(
                            CreatorClickListener(holder, 0, item)
                        )
                    )
                }
            }
        }
    }

    /**
     * Kotlin accepts this when without an else only if these four cases cover every CreatorItem.
     * The numbers must match the cases in onCreateViewHolder.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is CreatorItem.Header -> 0
        is CreatorItem.SectionTitle -> 1
        is CreatorItem.AlbumList -> 2
        is CreatorItem.Wallpaper -> 3
    }
}
