/*
 * Extends RefreshView with the SmartRefreshLayout the host adds as its child and a single content
 * slot, checked by hasContent and filled by addContent.
 */
package com.hk.ui.widget.refresh

import android.view.View
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * Backend contract for refresh engines.
 */
internal interface RefreshEngine : RefreshView {
    val exposedLayout: SmartRefreshLayout

    fun hasContent(): Boolean

    fun addContent(view: View)
}
