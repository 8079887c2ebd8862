/*
 * Diffed list of albums in which each album's AlbumType picks one of three row layouts: a
 * subscription card, a row with a type tag and an action button, or a creator row with an avatar
 * and a social button. getItemViewType maps the type to a view type, and onCreateViewHolder builds
 * the matching holder with the click callbacks. bindItem then fills the holder and hands the
 * album's images to the holder's inner adapter. The attached RecyclerView is tracked in
 * recyclerView.
 */
package com.hk.dordarex.subscribe.view.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.databinding.HomeCreatorItemBinding
import app.databinding.HomeGroupPicBinding
import app.databinding.ItemHomeSubscriptionBinding
import app.subscribe.AlbumRowViewHolder
import app.subscribe.ClickDispatcher
import subscribe.SubscribeItemClickListener
import app.subscribe.SubscribeViewHolder
import app.subscribe.SubscriptionCardHolder
import app.wallpaper.album.WallpaperAlbumDetails
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.base.AlbumType
import com.hk.dordarex.creator.CreatorSocialButton
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.itemContext
import com.hk.quademex.utils.loadImage
import com.hk.quademex.utils.setTextOrHide
import com.hk.ui.DiffAdapter
import com.cyberia.gartelin.R

class SubscribeAlbumAdapter(
    private val onWallpaperClick: (WallpaperAlbumDetails) -> Unit,
    private val onCreatorClick: (WallpaperAlbumDetails) -> Unit,
    private val onAlbumClick: (View, WallpaperAlbumDetails, Int) -> Unit,
    private val onMoreClick: (WallpaperAlbumDetails) -> Unit
) : DiffAdapter<WallpaperAlbumDetails, RecyclerView.ViewHolder>(
    WallpaperAlbumDiff.ITEM_CALLBACK
) {
    /**
     * Set while the adapter is attached to a RecyclerView, and null otherwise.
     */
    var recyclerView: RecyclerView? = null

    override fun bindItem(holder: RecyclerView.ViewHolder, item: WallpaperAlbumDetails, position: Int) {
        val pictures = item.albumImages
        val description = item.description
        // Holders come only from onCreateViewHolder, so only these three types arrive here;
        // SubscriptionCardHolder binds itself.
        when (holder) {
            is SubscriptionCardHolder -> holder.bind(item)
            is SubscribeViewHolder -> {
                holder.selectedItem = item
                holder.binding.apply {
                    val tvName = tvTitle
                    val tvAction = btnSetWallpaper
                    tvName.setTextOrHide(item.albumName)
                    tvSubtitle.setTextOrHide(description)
                    tvCount.text = item.getLabelText()
                    val typeTagText = when (item.type) {
                        AlbumType.SUBSCRIBE -> holder.itemContext().getString(R.string.cw_album_type_subscribe)
                        // COLLAGE yields empty text, so its tag stays hidden and the colours below
                        // are never applied.
                        AlbumType.COLLAGE -> ""
                        AlbumType.SUNSET_RUN -> holder.itemContext().getString(R.string.cw_album_type_group_pic)
                    }
                    val typeTagView = tvTypeTag
                    // Visibility is set on every bind, so a recycled row that showed a tag hides
                    // it when the new album's tag text is empty.
                    typeTagView.isVisible = typeTagText.isNotEmpty()
                    if (typeTagText.isNotEmpty()) {
                        typeTagView.text = typeTagText
                        // Both colours are hex strings parsed on each bind; SUBSCRIBE and COLLAGE
                        // share one pair, and SUNSET_RUN uses another.
                        val (textColorHex, backgroundColorHex) = when (item.type) {
                            AlbumType.SUBSCRIBE -> "#3730A3" to "#E0E7FF"
                            AlbumType.COLLAGE -> "#3730A3" to "#E0E7FF"
                            AlbumType.SUNSET_RUN -> "#78350F" to "#FEF3C7"
                        }
                        typeTagView.setTextColor(Color.parseColor(textColorHex))
                        typeTagView.backgroundTintList =
                            ColorStateList.valueOf(Color.parseColor(backgroundColorHex))
                    }
                    // Listeners are set again on every bind so that they capture this album, not
                    // the one the recycled holder showed before. The root gets code 0 and the
                    // action button gets code 1.
                    ClickDebounceUtils.hookSetOnClickListener(root, ApmClickTrail.wrap(SubscribeItemClickListener(holder, item, 0)))
                    tvAction.text = item.getActionText()
                    ClickDebounceUtils.hookSetOnClickListener(tvAction, ApmClickTrail.wrap(SubscribeItemClickListener(holder, item, 1)))

                    // Both branches set the text colour and the tint, so a recycled button never
                    // keeps the previous album's look.
                    if (item.isSubscribed()) {
                        tvAction.setTextColor(Color.parseColor("#1a1a1b"))
                        tvAction.backgroundTintList = ColorStateList.valueOf(Color.parseColor("#e2e8f0"))
                    } else {
                        // A null tint list removes the tint and leaves the button's own
                        // background.
                        tvAction.backgroundTintList = null
                        tvAction.setTextColor(Color.parseColor("#FFFFFF"))
                    }
                }
                // The inner picture list is replaced with this album's images on each bind.
                holder.adapter.setItems(pictures)
            }
            is AlbumRowViewHolder -> {
                holder.selectedItem = item
                holder.binding.apply {
                    // This row is titled with createUserName rather than albumName.
                    tvTitle.setTextOrHide(item.createUserName)
                    tvSubtitle.setTextOrHide(description)
                    // imageTotal both picks the plural form and fills in the number: in English, 1
                    // picks the singular form and shows 1, while 12 picks the plural form and
                    // shows 12.
                    tvCount.text = holder.itemContext().resources.getQuantityString(
                        R.plurals.cw_wallpaper_count,
                        item.imageTotal,
                        item.imageTotal
                    )

                    ivAvatar.loadImage(item.createUserUrl)

                    btnCreatorSocial.bind(item.social, CreatorSocialButton.Appearance.DEFAULT)
                    // Only the root is hooked here, with ClickDispatcher code 0 for this album.
                    ClickDebounceUtils.hookSetOnClickListener(root, ApmClickTrail.wrap(ClickDispatcher(item, 0, holder)))
                }
                holder.adapter.setItems(pictures)
            }
        }
    }

    /**
     * SUBSCRIBE 0, SUNSET_RUN 1, COLLAGE 2. onCreateViewHolder turns anything other than 0 or 2
     * into SubscribeViewHolder.
     */
    override fun getItemViewType(position: Int): Int {
        // The when has no else, so adding an AlbumType value stops compilation until this mapping
        // and the when blocks in bindItem cover it.
        return when (getItem(position).type) {
            AlbumType.SUBSCRIBE -> 0
            AlbumType.COLLAGE -> 2
            AlbumType.SUNSET_RUN -> 1
        }
    }

    override fun onAttachedToRecyclerView(attachedRecyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(attachedRecyclerView)
        recyclerView = attachedRecyclerView
    }

    /**
     * Each holder is given lambdas taking (album, view, index), which are reordered here into
     * onAlbumClick's (view, album, index).
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return when (viewType) {
            // The last lambda hands the holder an album's albumImages.
            0 -> SubscriptionCardHolder(
                ItemHomeSubscriptionBinding.inflate(inflater, parent, false),
                onWallpaperClick,
                onCreatorClick,
                { album, view, index -> onAlbumClick(view, album, index) },
                { album -> album.albumImages }
            )
            // The creator row gets only the album click; the wallpaper and creator callbacks are
            // not passed to it.
            2 -> AlbumRowViewHolder(
                HomeCreatorItemBinding.inflate(inflater, parent, false),
                { album, view, index -> onAlbumClick(view, album, index) }
            )
            else -> SubscribeViewHolder(
                HomeGroupPicBinding.inflate(inflater, parent, false),
                onWallpaperClick,
                onCreatorClick,
                { album, view, index -> onAlbumClick(view, album, index) }
            )
        }
    }

    override fun onDetachedFromRecyclerView(detachedRecyclerView: RecyclerView) {
        // Forgets only the RecyclerView it holds, so detaching from another one leaves the
        // reference set.
        if (recyclerView === detachedRecyclerView) {
            recyclerView = null
        }
        super.onDetachedFromRecyclerView(detachedRecyclerView)
    }
}
