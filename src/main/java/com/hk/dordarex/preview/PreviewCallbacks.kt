/*
 * Contract a preview host implements to run shared transitions and supply page views;
 * onPreviewHidden defaults to doing nothing.
 */
package com.hk.dordarex.preview

import android.view.View

interface PreviewCallbacks {
    fun runSharedTransition(position: Int, endAction: () -> Unit): Boolean

    fun getPreviewViewAt(position: Int): View?

    fun onPreviewHidden() {}
}
