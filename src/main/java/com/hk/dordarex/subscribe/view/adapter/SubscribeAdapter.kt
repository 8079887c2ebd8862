/*
 * Drives a detail screen list of seven item kinds: cover, preview strip, benefits, rating header,
 * comment, reply and write-review entry. Each kind gets a numeric view type, then a matching
 * holder inflated from its binding, then bindItem fills it in. Click callbacks come in through the
 * constructor and are stored on the holders. Some are reached through SubscribeClickListener with
 * a kind code that selects how its target and payload are cast. The adapter keeps the RecyclerView
 * it is attached to, so the lookup and scroll helpers can reach the nested horizontal preview
 * strip. The expanded flag and the last bound description carry the cover text's expand state
 * across rebinds.
 */
package com.hk.dordarex.subscribe.view.adapter

import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.doOnPreDraw
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemWallpaperDetailCommentBinding
import app.databinding.ItemWallpaperDetailRatingHeaderBinding
import app.databinding.WallpaperDetailBenefitsBinding
import app.databinding.WallpaperDetailCommentReplyBinding
import app.databinding.WallpaperDetailCoverBinding
import app.databinding.ItemWallpaperDetailPreviewBinding
import app.databinding.WriteReviewEntryBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.MultiTransformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.creator.CreatorSocialButton
import com.hk.dordarex.model.WallpaperAlbumImage
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.clearImage
import com.hk.quademex.utils.itemContext
import com.hk.quademex.utils.loadImage
import com.hk.ui.DiffAdapter
import com.cyberia.gartelin.R
import jp.wasabeef.glide.transformations.BlurTransformation
import java.text.NumberFormat
import java.util.Locale

class SubscribeAdapter(
    private val onPreviewClick: (View, Int) -> Unit,
    private val onViewAllClick: () -> Unit,
    private val onSunsetWishClick: () -> Unit,
    private val onCommentDeleteClick: (Int, Int) -> Unit,
    private val onCommentReplyClick: (SubscribeItem.Comment) -> Unit,
    private val onReplyDeleteClick: (Int, Int) -> Unit,
    private val onWriteReviewEntryClick: () -> Unit
) : DiffAdapter<SubscribeItem, RecyclerView.ViewHolder>(
    SubscribeItemDiff.itemCallback
) {

    /**
     * Set in onAttachedToRecyclerView and cleared on detach; while it is null, findAlbumHolder
     * returns null, so the preview lookups return null or false.
     */
    private var recyclerView: RecyclerView? = null
    /**
     * Public and owned by the adapter rather than the holder, so the cover description keeps its
     * expanded state when the holder is recycled or rebound; it is reset to false when a different
     * description arrives.
     */
    var expanded: Boolean = false
    /**
     * Holds the description text from the last cover bind; it is compared with the next one to
     * decide whether expanded must reset.
     */
    private var lastExpandedDeeplink: String? = null

    /**
     * These numbers must match the branches in onCreateViewHolder. The when has no else, so adding
     * a SubscribeItem subtype will not compile until it gets a type here.
     */
    override fun getItemViewType(position: Int): Int = when (getItem(position)) {
        is SubscribeItem.Cover -> 0
        is SubscribeItem.Preview -> 1
        is SubscribeItem.Benefits -> 2
        is SubscribeItem.RatingHeader -> 3
        is SubscribeItem.Comment -> 4
        is SubscribeItem.Reply -> 5
        is SubscribeItem.WriteReviewEntry -> 6
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Type 5 has no branch of its own and falls into else, so replies and any unknown type get
        // a ReplyViewHolder.
        return when (viewType) {
            0 -> HeroViewHolder(WallpaperDetailCoverBinding.inflate(inflater, parent, false))
            1 ->
                PreviewListViewHolder(
                    binding = ItemWallpaperDetailPreviewBinding.inflate(inflater, parent, false),
                    onPreviewClick = onPreviewClick,
                    onViewAllClick = onViewAllClick,
                    onSunsetWishClick = onSunsetWishClick
                )
            2 -> StatsViewHolder(WallpaperDetailBenefitsBinding.inflate(inflater, parent, false))
            3 -> ReviewSummaryViewHolder(ItemWallpaperDetailRatingHeaderBinding.inflate(inflater, parent, false))
            4 -> CommentViewHolder(
                ItemWallpaperDetailCommentBinding.inflate(inflater, parent, false),
                onCommentDeleteClick,
                onCommentReplyClick
            )
            6 -> WriteReviewViewHolder(
                WriteReviewEntryBinding.inflate(inflater, parent, false),
                onWriteReviewEntryClick
            )
            else -> ReplyViewHolder(
                WallpaperDetailCommentReplyBinding.inflate(inflater, parent, false),
                onReplyDeleteClick
            )
        }
    }

    /**
     * Dispatches on the holder class and casts the item to the matching subtype; the casts rely on
     * getItemViewType and onCreateViewHolder staying in step.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder, item: SubscribeItem, position: Int) {
        when (holder) {
            is HeroViewHolder -> {
                val coverItem = item as SubscribeItem.Cover
                val creatorAvatar = coverItem.creatorAvatar
                val desc = coverItem.desc
                // On the very first bind lastDesc is null, so whatever expanded already holds is
                // kept.
                val lastDesc = lastExpandedDeeplink
                // A different description starts collapsed again
                if (lastDesc != null && lastDesc != desc) {
                    expanded = false
                }
                lastExpandedDeeplink = desc
                val isExpanded = expanded
                val social = coverItem.social
                val creatorName = coverItem.creatorName
                val statPill = coverItem.statPill
                val updatePill = coverItem.updatePill
                val binding = holder.binding
                val coverImage = binding.ivCoverBg
                val titleText = binding.tvTitle
                val creatorNameText = binding.tvCreatorName
                val statPillText = binding.tvSubs
                val updatePillText = binding.tvUpdate
                val avatarImage = binding.ivAvatar
                val descText = binding.expandableDesc

                // Clears the previous load first, so a recycled holder does not keep showing an
                // older cover; a blank url then leaves the view empty.
                coverImage.clearImage()
                val url = coverItem.url
                if (url.isBlank()) {
                    coverImage.setImageDrawable(null)
                } else {
                    // Caches everything on disk, allows up to 60000 ms for the request, and
                    // center-crops before blurring with radius 16 and sampling 4.
                    Glide.with(coverImage)
                        .load(url)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .timeout(60000)
                        .transform(MultiTransformation(CenterCrop(), BlurTransformation(16, 4)))
                        .into(coverImage)
                }

                titleText.text = coverItem.title
                titleText.setShadowLayer(8f, 0f, 1f, 0x59000000)

                val updateBlank = updatePill.isBlank()
                val statBlank = statPill.isBlank()
                // The pill row hides only when both pills are blank. For example, an empty update
                // and a stat of "12k" show the row with only the stat pill, and that pill gets no
                // start margin.
                binding.layoutPills.isVisible = !(updateBlank && statBlank)
                updatePillText.isVisible = !updateBlank
                updatePillText.text = updatePill
                // sunsetStatus 1 selects the warning background, 2 the ended background, and any
                // other value the default one.
                updatePillText.setBackgroundResource(
                    when (coverItem.sunsetStatus) {
                        1 -> R.drawable.bg_detail_hero_pill_sunset_warn
                        2 -> R.drawable.bg_detail_hero_pill_sunset_ended
                        else -> R.drawable.bg_detail_hero_pill
                    }
                )
                statPillText.isVisible = !statBlank
                statPillText.text = statPill
                statPillText.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    // The dp_8 gap applies only when the update pill is visible before it.
                    marginStart = if (!updateBlank) {
                        binding.root.resources.getDimensionPixelSize(R.dimen.dp_8)
                    } else {
                        0
                    }
                }

                val descBlank = desc.isBlank()
                descText.isVisible = !descBlank
                if (!descBlank) {
                    descText.setText(desc)
                    // Restores the stored state; when collapsed, text is ellipsized at the end,
                    // and when expanded, ellipsizing is removed.
                    descText.applyExpandedState(isExpanded)
                    val contentView = descText.contentTextView
                    contentView.ellipsize = if (descText.expanded) null else TextUtils.TruncateAt.END
                    // Toggling writes the new state back into the adapter's expanded field, so the
                    // next rebind of the same description keeps it.
                    descText.toggleContainer.setOnClickListener {
                        descText.applyExpandedState(!descText.expanded)
                        contentView.ellipsize = if (descText.expanded) null else TextUtils.TruncateAt.END
                        expanded = descText.expanded
                    }
                    descText.contentTextView.setShadowLayer(6f, 0f, 1f, 0x4D000000)
                } else {
                    // Drops any toggle listener left from an earlier bind of this recycled holder.
                    descText.toggleContainer.setOnClickListener(null)
                }

                val nameBlank = creatorName.isBlank()
                // The author block shows if there is a name, or a social link whose trimmed url is
                // non-empty. For example, a blank name with a social url shows the block with the
                // name and avatar hidden.
                val showCreator = !nameBlank || (social != null && social.url.trim().isNotEmpty())
                binding.layoutAuthor.isVisible = showCreator
                if (showCreator) {
                    creatorNameText.isVisible = !nameBlank
                    creatorNameText.text = creatorName
                    creatorNameText.setShadowLayer(4f, 0f, 1f, 0x47000000)
                    binding.tvBy.setShadowLayer(4f, 0f, 1f, 0x47000000)
                    // The avatar needs both a name and a non-blank avatar url.
                    val showAvatar = !nameBlank && !creatorAvatar.isNullOrBlank()
                    avatarImage.isVisible = showAvatar
                    if (showAvatar) {
                        // orEmpty only satisfies the non-null parameter; showAvatar already
                        // guarantees a non-blank value here.
                        avatarImage.loadImage(creatorAvatar.orEmpty())
                    } else {
                        avatarImage.clearImage()
                        avatarImage.setImageDrawable(null)
                    }
                    binding.btnCreatorSocial.bind(social, CreatorSocialButton.Appearance.HERO)
                }
            }
            is PreviewListViewHolder -> {
                val previewList = item as SubscribeItem.Preview
                val localImages = previewList.items
                // Kept on the holder so findPreviewView and scrollToPreview can map an imageId to
                // its index in the strip; it is set together with the strip's items, so both share
                // one order.
                holder.previews = localImages
                holder.binding.btnViewAll.isVisible = localImages.isNotEmpty()
                val previewAdapter = holder.previewAdapter
                // Replaces the whole strip list and redraws it all, with no diffing.
                previewAdapter.items.clear()
                previewAdapter.items.addAll(localImages)
                previewAdapter.notifyDataSetChanged()
                val wish = previewList.sunsetWish
                val wishView = holder.binding.sunsetWish.root
                // The wish panel shows only when sunsetWish is present. returnValue is formatted
                // with the default locale's grouping, for example 12345 becomes "12,345" under an
                // English locale.
                wishView.isVisible = wish != null
                if (wish != null) {
                    holder.binding.sunsetWish
                        .secondText
                        .text = NumberFormat
                        .getNumberInstance(Locale.getDefault())
                        .format(wish.returnValue)
                }
            }
            is StatsViewHolder -> {
                val slide = item as SubscribeItem.Benefits
                // The four fixed slots are filled only when at least four entries exist; entries
                // beyond the fourth are ignored.
                if (slide.items.size >= 4) {
                    holder.binding.benefitTitle1.text = slide.items[0].title
                    holder.binding.benefitDesc1.text = slide.items[0].desc
                    holder.binding.benefitTitle2.text = slide.items[1].title
                    holder.binding.benefitDesc2.text = slide.items[1].desc
                    holder.binding.benefitTitle3.text = slide.items[2].title
                    holder.binding.benefitDesc3.text = slide.items[2].desc
                    holder.binding.benefitTitle4.text = slide.items[3].title
                    holder.binding.benefitDesc4.text = slide.items[3].desc
                }
            }
            is ReviewSummaryViewHolder -> {
                val header = item as SubscribeItem.RatingHeader
                // Score, stars and count are written only while the card is visible.
                holder.binding.ratingCard.isVisible = header.showRatingCard
                if (header.showRatingCard) {
                    holder.binding.tvScore.text = header.score
                    holder.binding.starScoreView.setRating(header.rating)
                    // The count is inserted into a localized format string rather than shown raw.
                    holder.binding.tvReviewCount.text = holder.itemView.context.getString(
                        R.string.cw_detail_review_count_format,
                        header.reviewCount
                    )
                }
            }
            is CommentViewHolder -> {
                val comment = item as SubscribeItem.Comment
                holder.binding.nameText.text = comment.name
                holder.binding.dateText.text = comment.date
                holder.binding.contentText.text = comment.content
                holder.binding.avatarImage.loadImage(comment.avatar)
                holder.binding.divider.isVisible = comment.showDivider
                // Delete shows only when the comment allows it and both ids are positive. A
                // comment with canDelete true but commentId 0 gets no delete button.
                val showDelete = comment.canDelete
                        && comment.albumId > 0
                        && comment.commentId > 0
                holder.binding.deleteText.apply {
                    isVisible = showDelete

                    // The listener is replaced on every bind, so it always holds this comment's
                    // ids. It re-checks showDelete before calling out, and is wrapped by
                    // ApmClickTrail and registered through ClickDebounceUtils.
                    ClickDebounceUtils.hookSetOnClickListener(this, ApmClickTrail.wrap(View.OnClickListener {
                        if (showDelete) {
                            holder.onCommentDeleteClick.invoke(
                                comment.albumId,
                                comment.commentId
                            )
                        }
                    }))
                }

                holder.binding.replyText.apply {
                    isVisible = comment.canReply

                    // Kind 0 passes the holder as target and the comment as payload;
                    // SubscribeClickListener then calls onCommentReplyClick with that comment.
                    ClickDebounceUtils.hookSetOnClickListener(
                        this,
                        ApmClickTrail.wrap(SubscribeClickListener(holder, 0, comment))
                    )
                }
            }
            is ReplyViewHolder -> {
                val reply = item as SubscribeItem.Reply
                holder.binding.tvName.text = reply.name
                holder.binding.tvDate.text = reply.date
                holder.binding.tvContent.text = reply.content
                holder.binding.ivAvatar.loadImage(reply.avatar)
                holder.binding.tvOfficialLabel.isVisible = reply.isOfficial
                holder.binding.vDivider.isVisible = reply.showDivider

                holder.binding.tvDelete.apply {
                    isVisible = reply.canDelete

                    // Kind 1 takes its arguments the other way round, reply first and holder as
                    // payload. The listener calls onReplyDeleteClick with replyId and
                    // parentCommentId only while canDelete is true.
                    ClickDebounceUtils.hookSetOnClickListener(
                        this,
                        ApmClickTrail.wrap(SubscribeClickListener(reply, 1, holder))
                    )
                }
            }
            is WriteReviewViewHolder -> {
                // Rebinds a listener that only forwards to the entry callback; it does not depend
                // on the item.
                ClickDebounceUtils.hookSetOnClickListener(
                    holder.binding.writeReviewEntry,
                    ApmClickTrail.wrap(View.OnClickListener {
                        holder.onWriteReviewEntryClick.invoke()
                    })
                )
            }
        }
    }

    /**
     * Finds the index of imageId in the strip's previews, then asks the strip for the holder at
     * that index. Returns null if the strip row is not on screen, the id is absent, or that
     * preview has no bound holder.
     */
    fun findPreviewView(imageId: Int): View? {
        val previewViewHolder = findAlbumHolder() ?: return null
        val previewImages = previewViewHolder.previews
        val index = previewImages.indexOfFirst { it.imageId == imageId }

        if (index == -1) return null

        val rv = previewViewHolder.binding.rvPreview

        val imageViewHolder =
            rv.findViewHolderForAdapterPosition(index)
                    // Any other holder class, or a missing one, yields null.
                    as? WallpaperAlbumStripAdapter.AlbumViewHolder

        return imageViewHolder?.binding?.previewContainer
    }

    /**
     * Scans for the first Preview item, then looks up its holder in the attached RecyclerView.
     * Returns null if there is no Preview item, no RecyclerView is attached, or that row is not
     * currently bound.
     */
    fun findAlbumHolder(): PreviewListViewHolder? {
        val position = (0 until itemCount).firstOrNull {
            getItem(it) is SubscribeItem.Preview
        } ?: return null

        val albumVH = recyclerView?.findViewHolderForAdapterPosition(
            position
        )

        return albumVH as? PreviewListViewHolder
    }

    /**
     * Returns false when the strip or the image cannot be found, and then onComplete is not
     * called. Otherwise it scrolls the strip to the image's index and returns true.
     */
    fun scrollToPreview(
        imageId: Int,
        onComplete: () -> Unit
    ): Boolean {
        val previewViewHolder = findAlbumHolder() ?: return false
        val previewImages = previewViewHolder.previews
        val index =
            previewImages.indexOfFirst {
                it.imageId == imageId
            }

        if (index == -1) return false

        val rv = previewViewHolder.binding.rvPreview

        rv.scrollToPosition(index)

        // doOnPreDraw runs the callback once, just before the next draw, so onComplete sees the
        // strip after the scroll has been laid out.
        rv.doOnPreDraw {
            onComplete.invoke()
        }

        return true
    }
    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Clears the reference only if it is the same RecyclerView, so a late detach from an old
        // list cannot wipe a newer attachment.
        if (this.recyclerView === recyclerView) {
            this.recyclerView = null
        }
        super.onDetachedFromRecyclerView(recyclerView)
    }

    class ReviewSummaryViewHolder(
        val binding: ItemWallpaperDetailRatingHeaderBinding
    ) : RecyclerView.ViewHolder(binding.root)

    /**
     * Holders keep their callbacks as public fields, so SubscribeClickListener can reach them by
     * casting its target or payload.
     */
    class WriteReviewViewHolder(
        val binding: WriteReviewEntryBinding,
        val onWriteReviewEntryClick: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root)

    class CommentViewHolder(
        val binding: ItemWallpaperDetailCommentBinding,
        val onCommentDeleteClick: (Int, Int) -> Unit,
        val onCommentReplyClick: (SubscribeItem.Comment) -> Unit
    ) : RecyclerView.ViewHolder(binding.root)

    class ReplyViewHolder(
        val binding: WallpaperDetailCommentReplyBinding,
        val onReplyDeleteClick: (Int, Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root)

    class HeroViewHolder(val binding: WallpaperDetailCoverBinding) : RecyclerView.ViewHolder(binding.root)

    class PreviewListViewHolder(
        val binding: ItemWallpaperDetailPreviewBinding,
        onPreviewClick: (View, Int) -> Unit,
        onViewAllClick: () -> Unit,
        onSunsetWishClick: () -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Mirrors previewAdapter.items; bindItem sets both from the same list.
         */
        var previews: List<WallpaperAlbumImage> = emptyList()
        val previewAdapter = WallpaperAlbumStripAdapter(onPreviewClick)

        /**
         * Set up once per holder rather than per bind, so the spacing decoration is not added
         * again and its offsets do not pile up on each rebind.
         */
        init {
            val spacingPx = itemContext().resources.getDimensionPixelOffset(R.dimen.dp_12)
            binding.rvPreview.apply {
                layoutManager = LinearLayoutManager(
                    binding.root.context,
                    LinearLayoutManager.HORIZONTAL,
                    false
                )
                // With SpacingItemDecoration, each preview after the first gets a dp_12 left gap.
                addItemDecoration(SpacingItemDecoration(spacingPx))
                adapter = previewAdapter
            }

            // Registered once in init because these callbacks do not depend on the bound item.
            ClickDebounceUtils.hookSetOnClickListener(
                binding.btnViewAll,
                ApmClickTrail.wrap(View.OnClickListener {
                    onViewAllClick.invoke()
                })
            )

            ClickDebounceUtils.hookSetOnClickListener(
                binding.sunsetWish.firstText,
                ApmClickTrail.wrap(View.OnClickListener {
                    onSunsetWishClick.invoke()
                })
            )
        }
    }

    class StatsViewHolder(val binding: WallpaperDetailBenefitsBinding) : RecyclerView.ViewHolder(binding.root)
}
