/*
 * Renders ScoreLedgerItemUi rows with ScoreLedgerItemBinding through a ListAdapter, which diffs
 * each submitted list against the current one on a background thread using ScoreItemDiffCallback.
 * Rows are matched by id and rebound only when the items differ by equals. Each bind sets the
 * title, time and delta text and colors the delta by isEarn.
 */
package com.hk.dordarex.welfare.score.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.ScoreLedgerItemBinding
import com.cyberia.gartelin.R
import welfare.ui.ScoreLedgerItemUi

/** 福利积分流水列表 Adapter。 */
class ScoreLedgerAdapter :
    ListAdapter<ScoreLedgerItemUi, RecyclerView.ViewHolder>(ScoreItemDiffCallback) {
    /** 创建一个对应 item 视图的 ViewHolder 用于展示数据。 */
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // attachToParent is false because RecyclerView adds the row view to the parent itself.
        val binding = ScoreLedgerItemBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ScoreItemViewHolder(binding)
    }

    /** 将位置 position 的列表数据绑定到现有的 ViewHolder 上。 */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int
    ) {
        // The cast holds because onCreateViewHolder only ever creates ScoreItemViewHolder.
        val viewHolder = holder as ScoreItemViewHolder
        val item = getItem(position)

        viewHolder.binding.run {
            titleText.text = item.title
            timeText.text = item.timeText
            deltaText.text = item.deltaText
            // Both branches set a color, so a recycled holder never keeps the earn color from a
            // previous item.
            val colorRes = if (item.isEarn) R.color.welfare_score_earn else R.color.text_primary
            deltaText.setTextColor(root.context.getColor(colorRes))
        }
    }

    /** ListAdapter 的差异回调，用于计算列表数据变更的规则。 */
    object ScoreItemDiffCallback : DiffUtil.ItemCallback<ScoreLedgerItemUi>() {
        /**
         * The id identifies one ledger entry across submitted lists, so an entry that stays in a
         * reloaded list keeps its row.
         */
        override fun areItemsTheSame(
            oldItem: ScoreLedgerItemUi,
            newItem: ScoreLedgerItemUi
        ) = oldItem.id == newItem.id

        /**
         * Relies on equals of ScoreLedgerItemUi; an item with the same id but changed fields is
         * rebound in place rather than removed and inserted.
         */
        override fun areContentsTheSame(
            oldItem: ScoreLedgerItemUi,
            newItem: ScoreLedgerItemUi
        ) = oldItem == newItem
    }

    /** 积分流水 item 的 ViewHolder。 */
    class ScoreItemViewHolder(val binding: ScoreLedgerItemBinding) :
        RecyclerView.ViewHolder(binding.root)
}
