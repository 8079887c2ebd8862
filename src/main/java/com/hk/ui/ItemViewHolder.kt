/*
 * Generic base ViewHolder; T only tags the item type and adds no members.
 */
package com.hk.ui

import android.view.View
import androidx.recyclerview.widget.RecyclerView

abstract class ItemViewHolder<T>(view: View) : RecyclerView.ViewHolder(view)
