package com.hk.dordarex.base

import android.content.Context

/**
 * Computes the grid column count from the given width, or from the screen width
 * when no width is known yet.
 */
class GridColumnCalculator(
    private val appContext: Context,
    private val itemWidthRes: Int,
    private val minColumns: Int,
    private val paddingRes: Int,
) : (Int) -> Int {
    override fun invoke(width: Int): Int {
        val resources = appContext.resources
        val columns = if (width > 0) {
            // Padding counts on both sides, e.g. 1080 − 2×24 = 1032, /320 = 3 columns, never below
            // minColumns.
            val contentWidth = (width - resources.getDimensionPixelSize(paddingRes) * 2).coerceAtLeast(1)
            (contentWidth / resources.getDimensionPixelSize(itemWidthRes)).coerceAtLeast(minColumns)
        } else {
            // A width of zero or less means not measured yet, so the screen width is used.
            ColumnUtils.computeColumnCount(resources, paddingRes, itemWidthRes, minColumns)
        }

        return columns
    }

}
