/*
 * Groups the web view, toolbar and progress bar of one created page view.
 */
package com.hk.rennedex

import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar

class PageHolder(
    val webView: HKWebView,
    val toolbar: Toolbar,
    val progressBar: ProgressBar
) {

    object PageHolderExtras
}
