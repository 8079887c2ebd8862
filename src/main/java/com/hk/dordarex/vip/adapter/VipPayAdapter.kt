/*
 * Shows VipSku entries in a RecyclerView through the DiffAdapter base, using PayItemDiffCallback
 * to work out updates. Each row inflates VipProductBinding. Binding clears the row's title, price
 * and subtitle text, then wires the pay button to a click listener built from the holder and the
 * item.
 */
package com.hk.dordarex.vip.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.databinding.VipProductBinding
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.pay.VipSku
import com.hk.quademex.utils.ClickDebounceUtils
import com.hk.ui.DiffAdapter

class VipPayAdapter : DiffAdapter<VipSku, VipPayAdapter.PayViewHolder>(PayItemDiffCallback()) {

    override fun bindItem(holder: PayViewHolder, item: VipSku, position: Int) {
    holder.binding.apply {
        title.text = null
        price.text = null
        subtitle.text = null
        // The listener is wrapped for click tracking and registered through the debounce helper.
        // It is set again on every bind, so it gets the item this holder now shows.
        ClickDebounceUtils.hookSetOnClickListener(btnPay, ApmClickTrail.wrap(VipAdapterClickListener(holder, item)))
    }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): PayViewHolder {
        val binding = VipProductBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return PayViewHolder(binding)
    }

    class PayViewHolder(val binding: VipProductBinding) :
        RecyclerView.ViewHolder(binding.root)
}
