/*
 * Feeds ViewPager2 pages that show either a still wallpaper or a looping, muted video, choosing
 * per item by whether videoInfo is present. Binding shows only a cover thumbnail for video items,
 * and loads the full image with an optional blurred backdrop for still items. playVideoAt later
 * hangs one shared ExoPlayer, kept in CacheRegistry under sharedPlayerPageId, on the player view
 * of the chosen page. The adapter remembers its attached RecyclerView so that playVideoAt and
 * getSharedElementContainer can look up the live holder for a position. Player views are reset
 * when a holder is recycled or detached.
 */
package com.hk.dordarex.preview

import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.media3.common.MediaItem
import androidx.media3.common.Player
import androidx.media3.exoplayer.ExoPlayer
import androidx.recyclerview.widget.RecyclerView
import app.base.ApplicationHolder
import app.databinding.ItemWallpaperPreviewPageBinding
import app.player.CacheRegistry
import app.player.ExoPlayerFactory
import app.player.PlayableVideo
import com.bumptech.glide.Glide
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.loadImage
import jp.wasabeef.glide.transformations.BlurTransformation
import render.RenderView

/**
 * 预览页 ViewPager2 适配器：统一处理壁纸图片页和动态壁纸视频页的展示、绑定与视频播放。
 */
class PreviewPagerAdapter(
    private val items: List<WallpaperAlbumImage>,
    private val cornerRadius: Int,
    private val sharedPlayerPageId: String,
    var blurEnabled: Boolean,
    private val onPageTap: () -> Unit
) : RecyclerView.Adapter<PreviewPagerAdapter.PageViewHolder>() {

    /**
     * Set only while attached; it is compared by identity on detach, so a detach from some other
     * RecyclerView does not clear the current one.
     */
    private var recyclerView: RecyclerView? = null

    override fun getItemCount(): Int = items.size

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        if (this.recyclerView === recyclerView) {
            this.recyclerView = null
        }
        super.onDetachedFromRecyclerView(recyclerView)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PageViewHolder {
        val binding =
            ItemWallpaperPreviewPageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PageViewHolder(binding)
    }

    /**
     * A recycled holder may have been bound to the other page kind, so each branch undoes what the
     * other one sets: the video branch clears holder.image and the image tap handler, and the
     * image branch clears the click override and resets the player.
     */
    override fun onBindViewHolder(holder: PageViewHolder, position: Int) {
        val image = items[position]
        val imageId = image.imageId
        val videoBinding = holder.binding.previewVideoBinding
        val imageBinding = holder.binding.previewImageBinding
        val isVideo = image.videoInfo != null
        videoBinding.root.visibility = if (isVideo) View.VISIBLE else View.GONE
        imageBinding.root.visibility = if (!isVideo) View.VISIBLE else View.GONE
        if (isVideo) {
            holder.image = null
            // Replaces the image-page tap handler that an earlier still-page bind of this holder
            // may have left on ivPreviewImage.
            ClickDebounceUtils.hookSetOnClickListener(imageBinding.ivPreviewImage, ApmClickTrail.wrap(null))
            // Uses smallUrl for the cover unless it is blank or whitespace, in which case it uses
            // imageUrl.
            val thumbUrl = if (image.smallUrl.isBlank()) image.imageUrl else image.smallUrl
            // Only the cover is shown at bind time; playVideoAt supplies the real video URL once
            // the page is selected.
            videoBinding.ivPreview.showCover(
                PlayableVideo(
                    "",
                    thumbUrl
                )
            )
            videoBinding.ivPreview.setCornerRadius(cornerRadius.toFloat())
            // 视频页的点击交给播放器视图分发
            videoBinding.ivPreview.hasClickOverride = true
            videoBinding.ivPreview.clickOverride = {
                onPageTap()
            }
        } else {
            videoBinding.ivPreview.hasClickOverride = false
            videoBinding.ivPreview.clickOverride = null
            videoBinding.ivPreview.resetPlayer()
            // holder.image is what the visibility payload rebinds from, so it is set only on still
            // pages.
            holder.image = image
            ClickDebounceUtils.hookSetOnClickListener(
                imageBinding.ivPreviewImage,
                ApmClickTrail.wrap(
                    View.OnClickListener {
                        onPageTap()
                    }
                )
            )
            holder.bindImage(image)
        }
        // Both page kinds tag their container with the item's imageId, so the transition can find
        // it on either kind of page.
        holder.binding.previewContainer.bindTransitionName(imageId)
    }

    /**
     * Partial refresh: a VISIBILITY_PAYLOAD only reloads the image of a still page whose image
     * layout is visible, and skips video pages; an empty payload list or one without that marker
     * falls back to the full bind.
     */
    override fun onBindViewHolder(
        holder: PageViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position)
            return
        }

        if (payloads.contains(PreviewPayloads.VISIBILITY_PAYLOAD)) {
            val binding = holder.binding.previewImageBinding
            // Video pages have the image layout set to GONE and holder.image set to null, so they
            // are left alone here.
            if (binding.root.visibility == View.VISIBLE) {
                holder.image?.let { image ->
                    holder.bindImage(image)
                }
            }
            return
        }

        onBindViewHolder(holder, position)
    }

    /**
     * The reset is done both here and in onViewDetachedFromWindow, so a page that leaves the
     * window is cleared even if it is never recycled.
     */
    override fun onViewRecycled(holder: PageViewHolder) {
        val videoBinding = holder.binding.previewVideoBinding
        videoBinding.ivPreview.resetPlayer()
        super.onViewRecycled(holder)
    }

    override fun onViewDetachedFromWindow(holder: PageViewHolder) {
        val videoBinding = holder.binding.previewVideoBinding
        videoBinding.ivPreview.resetPlayer()
        super.onViewDetachedFromWindow(holder)
    }

    /**
     * Returns null when the adapter is not attached or the position has no laid-out holder.
     */
    fun getSharedElementContainer(position: Int): PreviewSharedElementContainer? {
        return (recyclerView?.findViewHolderForAdapterPosition(position) as? PageViewHolder)
            ?.binding
            ?.previewContainer
    }

    /**
     * Out-of-range positions are ignored; for example, with 3 items, position 3 returns at once.
     * If the page has no holder yet, it asks for a rebind and returns without starting playback.
     * Still pages return once videoInfo turns out to be null.
     */
    fun playVideoAt(position: Int) {
        if (position !in 0..<items.size) return
        
        val holder = recyclerView?.findViewHolderForAdapterPosition(position) as? PageViewHolder
        if (holder == null) {
            notifyItemChanged(position)
            return
        }
        
        val videoInfo = items[position].videoInfo ?: return
        val pageId = sharedPlayerPageId
        val playerView = holder.binding.previewVideoBinding.ivPreview
        val videoUrl = videoInfo.videoUrl
        val info = PlayableVideo(videoUrl, videoInfo.coverUrl)
        // 同一页面共享一个播放器，切换页时把播放器挂到当前页的播放视图上
        synchronized(CacheRegistry) {
            val players = CacheRegistry.players
            // One player per pageId, created on first use. The clip loops.
            val player: ExoPlayer = players.getOrPut(pageId) {
                val created = ExoPlayerFactory.create(ApplicationHolder.getContext())
                created.pause()
                created.setRepeatMode(Player.REPEAT_MODE_ONE)
                // Preview pages play muted.
                created.volume = 0f
                created
            }
            val playerViews = CacheRegistry.playerViews
            // Resets the view that last held this pageId's player, then records the new view, so
            // the registry keeps one view per pageId.
            playerViews[pageId]?.resetPlayer()
            playerViews[pageId] = playerView
            playerView.player = player
            (playerView.renderView as RenderView).attachPlayer(player)
            player.addListener(playerView)
            playerView.showCover(info)
            // Stops and clears the previous item before setting the new URL, so the clip starts
            // fresh on each call; playWhenReady is set before prepare so playback begins as soon
            // as the player is ready.
            player.stop()
            player.clearMediaItems()
            val uri = Uri.parse(videoUrl)
            player.setMediaItem(MediaItem.Builder().setUri(uri).build())
            player.playWhenReady = true
            player.prepare()
        }
    }

    inner class PageViewHolder(
        val binding: ItemWallpaperPreviewPageBinding
    ) : RecyclerView.ViewHolder(binding.rootView) {

        /**
         * Holds the bound item only for still pages, so the visibility payload can reload it; it
         * is null on video pages.
         */
        var image: WallpaperAlbumImage? = null

        fun bindImage(image: WallpaperAlbumImage) {
            val binding = binding.previewImageBinding
            // The blurred backdrop loads a 100x100 downscale of the full image and is skipped when
            // blur is off. With blur on, the main image fits inside the view; with blur off, it is
            // cropped to fill the view.
            if (blurEnabled) {
                Glide.with(binding.ivBgImage)
                    .load(image.imageUrl)
                    .override(100, 100)
                    .transform(BlurTransformation(30, 4))
                    .into(binding.ivBgImage)
            }
            binding.ivPreviewImage.scaleType = if (blurEnabled) ImageView.ScaleType.FIT_CENTER else ImageView.ScaleType.CENTER_CROP
            // The progress indicator is shown when loading starts and hidden when it finishes,
            // through ProgressVisibilityAction bound to this holder.
            binding.ivPreviewImage.loadImage(
                image.imageUrl,
                thumbnailUrl = image.smallUrl,
                onFinish = ProgressVisibilityAction(this, View.GONE),
                onStart = ProgressVisibilityAction(this, View.VISIBLE)
            )
        }
    }
}
