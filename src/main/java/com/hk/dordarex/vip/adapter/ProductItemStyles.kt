/*
 * Holds the DiffUtil callback and the row styling shared by the VIP product lists.
 * WelfareMallAdapter uses both for its cash and points layouts, passing each layout's own name,
 * price and hint views plus the selected and enabled flags.
 */
package com.hk.dordarex.vip.adapter

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import app.vip.VipProduct
import com.cyberia.gartelin.R

/**
 * VIP 商品项共用样式：选中背景与文案颜色，与 [WelfareMallAdapter] 中选中样式一致。
 */
object ProductItemStyles {

    val diffCallback = object : DiffUtil.ItemCallback<VipProduct>() {
        // Rows match by productId, so a product whose other fields change is rebound in place
        // rather than removed and re-inserted.
        override fun areItemsTheSame(oldItem: VipProduct, newItem: VipProduct) =
            oldItem.productId == newItem.productId

        override fun areContentsTheSame(oldItem: VipProduct, newItem: VipProduct) =
            oldItem == newItem
    }

    /**
     * Only the background and the name color depend on selected; price-like views always get the
     * primary color and hint views always get the hint color.
     */
    fun applyItemStyle(
        view: View,
        nameView: TextView,
        priceLikeViews: List<TextView>,
        hintViews: List<TextView>,
        selected: Boolean,
        enabled: Boolean,
    ) {
        val ctx = view.context
        view.setBackgroundResource(
            if (selected) R.drawable.bg_vip_subscribe_pack_selected
            else R.drawable.bg_vip_subscribe_pack,
        )
        nameView.setTextColor(
            ctx.getColor(
                if (selected) R.color.text_primary else R.color.text_secondary,
            ),
        )
        val primaryColor = ctx.getColor(R.color.text_primary)
        priceLikeViews.forEach { it.setTextColor(primaryColor) }
        val hintColor = ctx.getColor(R.color.text_hint)
        hintViews.forEach { it.setTextColor(hintColor) }
        // Enabled state is set on the root view only; child views are left as they are.
        view.isEnabled = enabled
    }
}
