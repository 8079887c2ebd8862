/*
 * Works out how many grid columns fit the RecyclerView's inner width, and applies the result on
 * every layout pass. The count comes from GridColumnCalculator, and both paths feed it the width
 * without left and right padding. Only updateSpanCount also refreshes item decorations.
 */
package com.hk.dordarex.base

import android.content.Context

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

/**
 * 根据 RecyclerView 可用宽度（去掉左右 padding）自动计算列数的 GridLayoutManager。
 */
class AutoSpanGridLayoutManager(
    context: Context,
    itemWidthRes: Int,
    minSpacingRes: Int,
    minColumnsRes: Int
) : GridLayoutManager(context, minColumnsRes) {

    /**
     * span 计算委托
     */
    val spanCountProvider: (contentRow: Int) -> Int = GridColumnCalculator(
        context, itemWidthRes, minColumnsRes, minSpacingRes
    )

    /**
     * 按 RecyclerView 当前宽度重算列数，列数变化时刷新分隔装饰
     */
    fun updateSpanCount(recyclerView: RecyclerView) {
        // Before the view is measured, its width is 0, and the provider is still called with 0.
        val width = if (recyclerView.width > 0)
            recyclerView.width - recyclerView.paddingLeft - recyclerView.paddingRight
        else 0
        val n = spanCountProvider(width)
        // Decorations are invalidated only when the count really changes, which avoids needless
        // decoration passes.
        if (n != spanCount) {
            spanCount = n
            recyclerView.invalidateItemDecorations()
        }
    }

    override fun onLayoutChildren(recycler: RecyclerView.Recycler, state: RecyclerView.State) {
        // If the width is 0 or less, the previous span count is kept for this pass.
        val width = width - paddingLeft - paddingRight
        if (width > 0) {
            val n = spanCountProvider(width)
            if (n != spanCount) {
                spanCount = n
            }
        }
        // This must run after spanCount is updated so that the pass lays out with the new column
        // count.
        super.onLayoutChildren(recycler, state)
    }
}
