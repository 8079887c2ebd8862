/*
 * Renders banners with a title, description, tag and an image loaded by Glide. The list is given
 * at construction, and this adapter has no method to change it.
 */
package com.hk.dordarex.subscribe.view.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.WallpaperBannerBinding
import com.bumptech.glide.Glide
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.model.BannerItem
import com.hk.quademex.utils.ClickDebounceUtils

class BannerAdapter(
    private val banners: List<BannerItem>
) : RecyclerView.Adapter<BannerAdapter.BannerViewHolder>() {

    override fun getItemCount(): Int = banners.size

    override fun onBindViewHolder(holder: BannerViewHolder, position: Int) {
        val item = banners[position]
        holder.binding.apply {
            tvTitle.text = item.title
            tvDesc.text = item.desc
            tvTag.text = item.tag
            // Glide is scoped to the ImageView, so a rebind replaces that view's earlier request.
            Glide.with(ivBanner).load(item.imageUrl).into(ivBanner)
            // The whole banner row is the click target; the listener receives the adapter, this
            // item and the holder.
            ClickDebounceUtils.hookSetOnClickListener(rootLayout, ApmClickTrail.wrap(SubscribeClickListener(this@BannerAdapter, item, holder)))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BannerViewHolder {
        return BannerViewHolder(
            WallpaperBannerBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    inner class BannerViewHolder(val binding: WallpaperBannerBinding) : RecyclerView.ViewHolder(binding.rootLayout)
}
