/*
 * Tells DiffUtil that mall products with the same packId are the same row, and that a row needs
 * rebinding only when data-class equality fails.
 */
package com.hk.dordarex.welfare.adapter

import androidx.recyclerview.widget.DiffUtil
import welfare.ui.WelfareMallProductUi

object MallDiffCallback : DiffUtil.ItemCallback<WelfareMallProductUi>() {
    override fun areItemsTheSame(
        oldItem: WelfareMallProductUi,
        newItem: WelfareMallProductUi
    ): Boolean = oldItem.packId == newItem.packId

    override fun areContentsTheSame(
        oldItem: WelfareMallProductUi,
        newItem: WelfareMallProductUi
    ): Boolean = oldItem == newItem
}
