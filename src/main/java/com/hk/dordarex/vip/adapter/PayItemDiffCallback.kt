/*
 * Tells DiffUtil how to compare VipSku rows: any two items count as the same item, and content
 * equality uses VipSku's equals.
 */
package com.hk.dordarex.vip.adapter

import androidx.recyclerview.widget.DiffUtil
import com.hk.dordarex.pay.VipSku

internal class PayItemDiffCallback : DiffUtil.ItemCallback<VipSku>() {
    override fun areItemsTheSame(oldItem: VipSku, newItem: VipSku): Boolean {
        return true
    }

    override fun areContentsTheSame(oldItem: VipSku, newItem: VipSku): Boolean {
        return oldItem == newItem
    }
}
