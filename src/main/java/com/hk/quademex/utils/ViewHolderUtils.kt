/*
 * Gives a ViewHolder direct access to its item view's Context.
 */
@file:JvmName("ViewHolderUtilsKt")

package com.hk.quademex.utils

import android.content.Context
import androidx.recyclerview.widget.RecyclerView

fun RecyclerView.ViewHolder.itemContext(): Context = itemView.context
