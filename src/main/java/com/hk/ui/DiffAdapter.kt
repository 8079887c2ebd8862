/*
 * A RecyclerView adapter whose items live in an AsyncListDiffer. submitList computes changes off
 * the main thread and then updates currentList, which getItem and getItemCount read, so subclasses
 * only implement bindItem.
 */
package com.hk.ui

import androidx.recyclerview.widget.AsyncListDiffer
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView

abstract class DiffAdapter<T : Any, VH : RecyclerView.ViewHolder>(
  diffCallback: DiffUtil.ItemCallback<T>,
) : RecyclerView.Adapter<VH>() {

  private val differ = AsyncListDiffer(this, diffCallback)

  fun getItem(position: Int): T = differ.currentList[position]

  final override fun getItemCount(): Int = differ.currentList.size

  final override fun onBindViewHolder(
    holder: VH,
    position: Int,
    payloads: MutableList<Any>,
  ) {
    // The payloads are not passed to bindItem; when there are payloads, the holder's
    // adapterPosition is passed instead of position.
    if (payloads.isEmpty())
      bindItem(holder, getItem(position), position)
    else
      bindItem(holder, getItem(position), holder.adapterPosition)
  }

  /** 复制一份列表后交给 AsyncListDiffer 计算差异 */
  fun submitList(list: List<T>, commitCallback: Runnable?) {
    // Copying gives each call a new list instance, so AsyncListDiffer still diffs even when the
    // caller resubmits the same list object, and later edits to the caller's list do not reach the
    // adapter.
    val newList = ArrayList(list)
    differ.submitList(newList, commitCallback)
  }

  final override fun onBindViewHolder(holder: VH, position: Int) {
    bindItem(holder, getItem(position), position)
  }

  protected abstract fun bindItem(holder: VH, item: T, position: Int)
}
