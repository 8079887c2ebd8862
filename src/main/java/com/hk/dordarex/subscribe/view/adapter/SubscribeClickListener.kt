/*
 * Dispatches one click listener by kind code: 0 is a comment reply, 1 a reply delete, 2 a preview
 * in the album grid, 3 a banner deeplink, and any other value a preview in the album strip. The
 * target and payload are untyped and are cast according to kind, so each caller must pair them to
 * match.
 */
package com.hk.dordarex.subscribe.view.adapter

import android.net.Uri
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.hk.dordarex.deeplink.DeeplinkSource
import com.hk.dordarex.model.BannerItem
import app.deeplink.DeeplinkHandler
import app.deeplink.DeeplinkRequest

class SubscribeClickListener(
    private val target: Any,
    private val kind: Int,
    private val payload: Any
) : View.OnClickListener {

    /**
     * Builds a kind 3 listener with the banner as target and its holder as payload.
     */
    constructor(adapter: BannerAdapter, target: BannerItem, payload: BannerAdapter.BannerViewHolder) : this(target, 3, payload)

    /**
     * The casts are unchecked. A target or payload that does not match its kind throws when
     * clicked, not when the listener is built.
     */
    @Suppress("UNCHECKED_CAST")
    override fun onClick(view: View) {
        when (kind) {
            0 -> (target as SubscribeAdapter.CommentViewHolder)
                .onCommentReplyClick
                .invoke(payload as SubscribeItem.Comment)
            1 -> {
                val reply = target as SubscribeItem.Reply
                val viewHolder = payload as SubscribeAdapter.ReplyViewHolder
                if (reply.canDelete) {
                    viewHolder.onReplyDeleteClick.invoke(
                        reply.replyId,
                        reply.parentCommentId
                    )
                }
            }
            2 -> {
                val viewHolder = target as WallpaperAlbumAdapter.PreviewViewHolder
                val onPreviewClick = payload as (View, Int) -> Unit
                // NO_POSITION means the holder is no longer bound to an adapter slot, so the click
                // is dropped.
                val position = viewHolder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onPreviewClick.invoke(
                        viewHolder.binding.previewContainer,
                        position
                    )
                }
            }
            3 -> {
                val banner = target as BannerItem
                val viewHolder = payload as BannerAdapter.BannerViewHolder
                val context = viewHolder.binding.root.context
                // A null or blank deeplink does nothing; otherwise it is parsed and handed to
                // DeeplinkHandler tagged with the BANNER source.
                banner.deeplink?.takeIf { it.isNotBlank() }?.let {
                    val deeplink = Uri.parse(it)
                    if (deeplink != null) {
                        DeeplinkHandler.handle(context, DeeplinkRequest(deeplink, DeeplinkSource.BANNER))
                    }
                }
            }
            else -> {
                // Same flow as kind 2, but for the horizontal strip's holder; every kind above 3
                // lands here.
                val viewHolder = target as WallpaperAlbumStripAdapter.AlbumViewHolder
                val onPreviewClick = payload as (View, Int) -> Unit
                val position = viewHolder.bindingAdapterPosition
                if (position != RecyclerView.NO_POSITION) {
                    onPreviewClick.invoke(
                        viewHolder.binding.previewContainer,
                        position
                    )
                }
            }
        }
    }
}
