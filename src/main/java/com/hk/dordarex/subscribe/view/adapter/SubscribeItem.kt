/*
 * Models every row type of a subscribe screen list: album presentation rows, a rating section, and
 * a thread of comments with replies. Because the interface is sealed, a `when` over its subtypes
 * can be exhaustive. The diff callback matches fixed rows by type alone and comment rows by id. It
 * compares contents through data-class equality, so any field change here counts as a visible
 * change.
 */
package com.hk.dordarex.subscribe.view.adapter

import com.hk.dordarex.model.WallpaperAlbumImage

import app.wallpaper.album.CreatorSocial

sealed interface SubscribeItem {
    data class Cover(
        val url: String,
        val title: String,
        val updatePill: String,
        val sunsetStatus: Int,
        val statPill: String,
        val desc: String,
        val creatorName: String,
        val creatorAvatar: String?,
        val social: CreatorSocial?,
    ) : SubscribeItem

    data class Preview(
        val items: List<WallpaperAlbumImage>,
        val sunsetWish: SunsetWishUi?,
    ) : SubscribeItem

    data class Benefits(
        val items: List<Benefit>,
    ) : SubscribeItem {
        data class Benefit(
            val title: String,
            val desc: String,
        )
    }

    data class RatingHeader(
        val score: String,
        val rating: Float,
        val reviewCount: Int,
        val showRatingCard: Boolean,
    ) : SubscribeItem

    /**
     * A data object has a single instance, so two entries are always equal and bind identically.
     */
    data object WriteReviewEntry : SubscribeItem

    data class Comment(
        val commentId: Int,
        val albumId: Int,
        val name: String,
        val date: String,
        val stars: Int,
        val content: String,
        val avatar: String,
        val canDelete: Boolean,
        val showDivider: Boolean,
        val canReply: Boolean,
    ) : SubscribeItem

    /**
     * parentCommentId links the reply to its Comment row and also takes part in the diff's
     * fallback matching.
     */
    data class Reply(
        val replyId: Int,
        val parentCommentId: Int,
        val name: String,
        val date: String,
        val content: String,
        val avatar: String,
        val isOfficial: Boolean,
        val canDelete: Boolean,
        val showDivider: Boolean,
    ) : SubscribeItem

    /**
     * Not a SubscribeItem itself; it only travels inside Preview as optional data.
     */
    data class SunsetWishUi(
        val albumId: Int,
        val returnValue: Long,
    )
}
