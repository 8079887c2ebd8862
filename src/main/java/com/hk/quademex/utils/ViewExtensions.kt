/*
 * View helpers for status-bar spacing and for hiding empty text.
 */
@file:JvmName("ViewExtensionsKt")

package com.hk.quademex.utils

import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.MarginLayoutParams
import android.widget.TextView

fun ViewGroup.applyStatusBarTopMargin() {
    val lp = layoutParams as MarginLayoutParams
    val originTop = (layoutParams as? MarginLayoutParams)?.topMargin ?: 0
    // Adds to the current margin, so each call adds the status-bar height again; the cast above
    // throws unless layoutParams is a MarginLayoutParams.
    val newTopMargin = originTop + DensityUtils.getStatusBarHeight(context)
    lp.setMargins(lp.leftMargin, newTopMargin, lp.rightMargin, lp.bottomMargin)
}

fun TextView.setTextOrHide(text: CharSequence?) {
    if (text.isNullOrBlank()) {
        visibility = View.GONE
    } else {
        visibility = View.VISIBLE
        this.text = text
    }
}
