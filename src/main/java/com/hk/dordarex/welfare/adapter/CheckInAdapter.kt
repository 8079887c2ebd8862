/*
 * Shows the check-in days in a RecyclerView, one cell for each WelfareCheckinDayUi submitted to
 * this ListAdapter. Rows are matched by dayIndex and rebound only when the data class is no longer
 * equal, so submitting a new list redraws only the days that changed. Each bind sets every visual
 * property for both the done and the pending state. Recycled holders keep whatever the previous
 * item set, so a property left unset could leak from one day to another.
 */
package com.hk.dordarex.welfare.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.isVisible
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.WelfareCheckinDayBinding
import com.cyberia.gartelin.R
import welfare.ui.WelfareCheckinDayUi

class CheckInAdapter : ListAdapter<WelfareCheckinDayUi, CheckInAdapter.CheckInViewHolder>(CheckInDiffCallback) {

    class CheckInViewHolder(val binding: WelfareCheckinDayBinding) : RecyclerView.ViewHolder(binding.root)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CheckInViewHolder {
        val binding = WelfareCheckinDayBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return CheckInViewHolder(binding)
    }

    override fun onBindViewHolder(holder: CheckInViewHolder, position: Int) {
        val item = getItem(position)
        val isDone = item.isDone

        holder.binding.apply {
            root.apply {
                val context = root.context

                tvDayLabel.text=item.label

                tvGiftBadge.isVisible = item.isBonusDay

                // Done days hide the reward with INVISIBLE so the cell keeps its layout space.
                // Pending days remove the done icon with GONE and use the bonus background when
                // isBonusDay is set.
                if (isDone) {
                    tvReward.text = ""
                    tvReward.visibility =  View.INVISIBLE
                    ivDone.visibility =  View.VISIBLE
                    setBackgroundResource(R.drawable.bg_welfare_checkin_cell_done)
                } else {
                    tvReward.visibility =  View.VISIBLE
                    tvReward.text =  context.getString(R.string.welfare_checkin_reward, item.rewardPoints)
                    ivDone.visibility =  View.GONE
                    setBackgroundResource(
                        if (item.isBonusDay) R.drawable.bg_welfare_checkin_cell_bonus
                        else R.drawable.bg_welfare_checkin_cell
                    )
                }
                // The day label always uses the hint color. The reward is amber only for pending
                // days.
                tvDayLabel.setTextColor( context.getColor(R.color.text_hint))
                tvReward.setTextColor( context.getColor(if (!isDone) R.color.cw_icon_tint_amber else R.color.text_hint))
            }

        }
    }

    /**
     * dayIndex is the row identity, so it must be unique within one submitted list for DiffUtil to
     * match changes and moves correctly.
     */
    object CheckInDiffCallback : DiffUtil.ItemCallback<WelfareCheckinDayUi>() {
        override fun areItemsTheSame(oldItem: WelfareCheckinDayUi, newItem: WelfareCheckinDayUi): Boolean =
            oldItem.dayIndex == newItem.dayIndex

        override fun areContentsTheSame(oldItem: WelfareCheckinDayUi, newItem: WelfareCheckinDayUi): Boolean =
            oldItem == newItem
    }
}
