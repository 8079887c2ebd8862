/*
 * Lists VipProduct entries in one of two layouts, chosen for the whole list by vipMode:
 * cash-priced membership packs or points-priced welfare items. getItemViewType gives every
 * position the same type, onCreateViewHolder inflates the matching binding, and bindItem fills in
 * the text and applies ProductItemStyles. Selection comes from selectedProductId, and both plain
 * vars take effect only when rows are rebound.
 */
package com.hk.dordarex.vip.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.VipPackCashItemBinding
import app.databinding.VipPackPointsItemBinding
import app.vip.VipProduct
import com.hk.ralnevan.ApmClickTrail
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.quademex.utils.getFormattedString
import com.hk.ui.DiffAdapter
import com.cyberia.gartelin.R
import s7.ArgFunction
import java.util.Locale

/**
 * 会员页支持 VIP 会员套餐与福利商城积分商品两种样式。
 * @param onProductClick 商品点击回调
 */
class WelfareMallAdapter(
    private val onProductClick: ArgFunction<VipProduct>,
) : DiffAdapter<VipProduct, RecyclerView.ViewHolder>(diffCallback = ProductItemStyles.diffCallback) {
    /**
     * Compared with each item's productId during binding. Setting it does not notify the adapter,
     * so the highlight moves only after a rebind.
     */
    var selectedProductId: String? = null
    /**
     * True picks the cash layout and false picks the points layout. Rows already bound keep their
     * type until the adapter is told to redraw.
     */
    var vipMode: Boolean = true

    override fun bindItem(holder: RecyclerView.ViewHolder, item: VipProduct, position: Int) {
        val id = item.productId
        val price = item.cashPrice
        val name = item.name
        val selected = selectedProductId == id

        when (holder) {
            is VipPriceViewHolder -> {
                val binding = holder.binding
                binding.apply {
                    packNameView.text = name
                    packPriceView.text = getFormattedString(R.string.cw_vip_price_yuan, price)
                    // The per-day text is built only when both days and price are positive, which
                    // avoids dividing by zero. For example, 30 over 30 days gives 1.0, shown with
                    // one decimal, while 6 over 30 days gives 0.2, below 1, shown as "0.20".
                    // Otherwise the meta text is empty.
                    val perDayText = item.vipDays.takeIf { it > 0 && price > 0 }?.let { days ->
                        val perDay = price / days
                        val formattedCnt = if (perDay < 1f) {
                            // Locale.getDefault means the decimal separator follows the device
                            // locale.
                            String.format(Locale.getDefault(), "%.2f", perDay)
                        } else {
                            String.format(Locale.getDefault(), "%.1f", perDay)
                        }
                        getFormattedString(R.string.cw_vip_pack_per_day, formattedCnt)
                    }.orEmpty()
                    packMetaView.text = perDayText
                    ProductItemStyles.applyItemStyle(
                        root, packNameView, listOf(packPriceView), listOf(packMetaView), selected, true
                    )
                    ClickDebounceUtils.hookSetOnClickListener(root, ApmClickTrail.wrap(VipItemClickListener(holder, item)))
                }
            }

            is WelfareProductViewHolder -> {
                val soldOut = item.isSoldOut
                val binding = holder.binding

                binding.apply {
                    packNameView.text = name
                    packPriceView.text = item.pointsPrice.toString()
                    // Sold out wins over the item's own stockText, which wins over a non-negative
                    // stock count. A negative stock with blank stockText shows nothing.
                    val stockText = when {
                        soldOut -> getFormattedString(R.string.welfare_mall_sold_out)
                        item.stockText.isNotBlank() -> item.stockText
                        item.stock >= 0 -> getFormattedString(
                            R.string.welfare_mall_stock_left,
                            item.stock,
                        )

                        else -> ""
                    }
                    packStockView.text = stockText

                    ProductItemStyles.applyItemStyle(
                        root, packNameView, listOf(packPriceView, packPriceUnitView),
                        listOf(packStockView), selected, !soldOut
                    )
                    // Dims sold-out rows in addition to the disabled state set by applyItemStyle.
                    root.alpha = if (soldOut) 0.45f else 1f

                    // soldOut is passed to the listener together with the holder and item.
                    ClickDebounceUtils.hookSetOnClickListener(
                        root,
                        ApmClickTrail.wrap(VipButtonClickListener(soldOut, holder, item))
                    )
                }
            }
        }
    }

    override fun getItemViewType(position: Int): Int {
        // Every position gets the same type, so one list never mixes the two layouts.
        return if (vipMode) VipPriceViewHolder.VIEW_TYPE else WelfareProductViewHolder.VIEW_TYPE
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int,
    ): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any viewType other than 0 falls back to the points layout.
        return if (viewType == VipPriceViewHolder.VIEW_TYPE) {
            val binding = VipPackCashItemBinding.inflate(inflater, parent, false)
            // Both holder types keep onProductClick alongside their binding.
            VipPriceViewHolder(binding, onProductClick)
        } else {
            val binding = VipPackPointsItemBinding.inflate(inflater, parent, false)
            WelfareProductViewHolder(binding, onProductClick)
        }
    }

    class VipPriceViewHolder(
        val binding: VipPackCashItemBinding,
        val onProductClick: ArgFunction<VipProduct>
    ) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            /**
             * Must differ from WelfareProductViewHolder.VIEW_TYPE, because onCreateViewHolder
             * tests only against this value.
             */
            const val VIEW_TYPE: Int = 0
        }
    }

    class WelfareProductViewHolder(
        val binding: VipPackPointsItemBinding,
        val onProductClick: ArgFunction<VipProduct>
    ) : RecyclerView.ViewHolder(binding.root) {
        companion object {
            const val VIEW_TYPE: Int = 1
        }
    }
}
