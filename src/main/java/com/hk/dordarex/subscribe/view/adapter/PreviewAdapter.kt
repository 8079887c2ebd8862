/*
 * Lists albums diffed by album id and content. Every row is a SubscriptionCardHolder whose click
 * callbacks are no-ops, and the attached RecyclerView is held in recyclerView only while it is
 * attached.
 */
package com.hk.dordarex.subscribe.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ItemHomeSubscriptionBinding
import app.subscribe.SubscriptionCardHolder
import app.wallpaper.album.WallpaperAlbumDetails
import com.hk.ui.DiffAdapter

class PreviewAdapter protected constructor() : DiffAdapter<WallpaperAlbumDetails, RecyclerView.ViewHolder>(WallpaperAlbumDiff.AlbumDiffCallback()) {
    var recyclerView: RecyclerView? = null

    /**
     * The cast holds because onCreateViewHolder only ever creates SubscriptionCardHolder.
     */
    override fun bindItem(holder: RecyclerView.ViewHolder, item: WallpaperAlbumDetails, position: Int) {
        (holder as SubscriptionCardHolder).bind(item)
    }

    override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
        super.onAttachedToRecyclerView(recyclerView)
        this.recyclerView = recyclerView
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The first three callbacks do nothing; the last gives the album's loaded images.
        return SubscriptionCardHolder(
            ItemHomeSubscriptionBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            {},
            {},
            { _, _, _ -> },
            { it.albumImages }
        )
    }

    override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
        // Clears the reference only when detaching from the stored RecyclerView, so detaching from
        // a different one leaves it set.
        if (this.recyclerView === recyclerView) {
            this.recyclerView = null
        }
        super.onDetachedFromRecyclerView(recyclerView)
    }
}
