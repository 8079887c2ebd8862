/*
 * Renders welfare tasks as rows with a title, description, reward and one action button, and
 * forwards button taps to the host's onTaskClick callback. The host submits lists of
 * WelfareTaskUi. TaskDiffCallback matches rows by id and rebinds them when any field differs. The
 * adapter hands the callback to each holder when it creates it, and bind installs a debounced,
 * tracked click listener that captures the item being bound.
 */
package com.hk.dordarex.welfare.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.databinding.WelfareTaskBinding
import com.hk.ralnevan.ApmClickTrail
import com.hk.dordarex.welfare.model.WelfareTaskButtonStyle
import com.hk.quademex.utils.ClickDebounceUtils
import com.cyberia.gartelin.R
import welfare.ui.WelfareTaskUi

/**
 * 任务列表适配器
 */
class TaskListAdapter(
    private val onTaskClick: (WelfareTaskUi) -> Unit,
) : ListAdapter<WelfareTaskUi, TaskListAdapter.TaskViewHolder>(TaskDiffCallback) {

    class TaskViewHolder(
        val binding: WelfareTaskBinding,
        val onTaskClick: (WelfareTaskUi) -> Unit,
    ) : RecyclerView.ViewHolder(binding.root) {

        fun bind(item: WelfareTaskUi) {
            val context = binding.root.context

            binding.title.text = item.title
            binding.desc.text = item.desc
            binding.reward.text = item.rewardText

            // Completed tasks show the fixed done string instead of actionText, are dimmed and
            // have a disabled button, so their listener cannot be triggered by a tap.
            val isDone = item.isDone
            binding.actionButton.text = if (isDone) {
                context.getString(R.string.welfare_task_done)
            } else {
                item.actionText
            }
            val style = item.buttonStyle
            // Alpha is set in both branches because holders are recycled; otherwise a row that was
            // dimmed for a done task would stay dimmed for an open one.
            binding.root.alpha = if (isDone) 0.55f else 1f
            // The background and the text color use the same order of checks. The done state wins
            // over style, PRIMARY gets the filled look, and any other style gets the outline look.
            binding.actionButton.setBackgroundResource(
                when {
                    isDone -> R.drawable.bg_welfare_task_btn_muted
                    style == WelfareTaskButtonStyle.PRIMARY -> R.drawable.bg_welfare_task_btn_primary
                    else -> R.drawable.bg_welfare_task_btn_outline
                }
            )
            binding.actionButton.setTextColor(
                context.getColor(
                    when {
                        isDone -> R.color.text_hint
                        style == WelfareTaskButtonStyle.PRIMARY -> android.R.color.white
                        else -> R.color.text_primary
                    }
                )
            )
            binding.actionButton.isEnabled = !isDone

            // The listener is installed on every bind, so the item it captures matches the data
            // the row currently shows.
            ClickDebounceUtils.hookSetOnClickListener(
                binding.actionButton,
                ApmClickTrail.wrap(View.OnClickListener { onTaskClick(item) })
            )
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val binding = WelfareTaskBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return TaskViewHolder(binding, onTaskClick)
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    object TaskDiffCallback : DiffUtil.ItemCallback<WelfareTaskUi>() {
        override fun areItemsTheSame(oldItem: WelfareTaskUi, newItem: WelfareTaskUi): Boolean {
            return oldItem.id == newItem.id // 根据id判断item是否相同
        }

        override fun areContentsTheSame(oldItem: WelfareTaskUi, newItem: WelfareTaskUi): Boolean {
            return oldItem == newItem //判断item的内容是否相同
        }
    }
}
