/*
 * Lists the mall products and reports taps on a whole card through onProductClick, using
 * DiffAdapter with MallDiffCallback to match rows. DiffAdapter calls bindItem with the item for
 * each position. onCreateViewHolder always creates a MallViewHolder, and bindItem relies on this
 * when it casts the holder.
 */
package com.hk.dordarex.welfare.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import app.databinding.WelfareMallProductBinding
import com.hk.ralnevan.ApmClickTrail
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.ui.DiffAdapter
import com.cyberia.gartelin.R
import welfare.ui.WelfareMallProductUi

/**
 * 福利社商品列表适配器
 */
class WelfareMallAdapter(
    private val onProductClick: (WelfareMallProductUi) -> Unit

) : DiffAdapter<WelfareMallProductUi, RecyclerView.ViewHolder>(MallDiffCallback) {

    override fun bindItem(
        holder: RecyclerView.ViewHolder,
        item: WelfareMallProductUi,
        position: Int
    ) {
        val viewholder = holder as MallViewHolder
        val model = item as WelfareMallProductUi
        viewholder.binding.apply {
            val context = this.root.context

            duration.text = model.durationLabel
            name.text = model.title
            desc.text = model.desc
            price.text = context.getString(R.string.welfare_mall_price_points, model.pointsCost)
            // The sold-out message comes first. When stockText is blank, a count is formatted
            // instead; for example, stockLeft 3 with an empty stockText gives the stock-left
            // string filled with 3. Otherwise the server's stockText is shown as it is.
            stock.text = when {
                model.soldOut -> context.getString(R.string.welfare_mall_sold_out)
                model.stockText.isBlank() -> context.getString(
                    R.string.welfare_mall_stock_left,
                    model.stockLeft
                )

                else -> model.stockText
            }
            // Sold-out cards are only dimmed. The listener is still set, so the callback also
            // receives sold-out products.
            root.setAlpha(if (model.soldOut) 0.55f else 1f)
            ClickDebounceUtils.hookSetOnClickListener(
                root,
                ApmClickTrail.wrap(View.OnClickListener { viewholder.onProductClick(model) })
            )
            stock.isVisible = true
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        return MallViewHolder(
            WelfareMallProductBinding.inflate(LayoutInflater.from(parent.context), parent, false),
            onProductClick
        )
    }

    /**
     * Carries the binding and the click callback handed over by the adapter; it has no logic of
     * its own.
     */
    class MallViewHolder(
        val binding: WelfareMallProductBinding,
        val onProductClick: (WelfareMallProductUi) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

    }
}
