/*
 * Implemented by both indicators: it exposes the view and sets page count and current page.
 */
package com.hk.ui.widget.banner

import android.view.View

interface PageIndicator {
    val view: View
    fun setPageCount(count: Int)
    fun setCurrentPage(position: Int)
}
