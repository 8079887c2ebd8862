/*
 * Computes how many fixed-width items fit across the screen width after padding on both sides,
 * never returning fewer than minColumns.
 */
package com.hk.dordarex.base

import android.content.res.Resources

object ColumnUtils {
    fun computeColumnCount(
        resources: Resources,
        paddingRes: Int,
        itemWidthRes: Int,
        minColumns: Int,
    ): Int {
        val padding = resources.getDimensionPixelSize(paddingRes) * 2
        // coerceAtLeast(1) keeps the width positive even when the doubled padding is wider than
        // the screen.
        val available = (resources.displayMetrics.widthPixels - padding).coerceAtLeast(1)
        val itemWidth = resources.getDimensionPixelSize(itemWidthRes)
        return (available / itemWidth).coerceAtLeast(minColumns)
    }
}
