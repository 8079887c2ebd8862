/*
 * Chrome client that drives the page's progress bar. When no initial title was given, it also
 * copies the page title into the toolbar.
 */
package com.hk.rennedex

import android.view.View
import android.webkit.WebView

class ProgressChromeClient(
    val pageHolder: PageHolder, val initialTitle: String?
) : ConsoleChromeClient() {

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        pageHolder.progressBar.apply {
            // The bar shows only mid-load: 45 shows it at 45, while 0 or 100 hides it and resets
            // it to 0.
            if (newProgress in 1..99) {
                visibility = View.VISIBLE
                progress = newProgress
            } else {
                visibility = View.GONE
                progress = 0
            }
        }
    }

    /**
     * Invoked when the title of the web page changes.
     * 标题由 toolbar 展示，已有初始标题时不覆盖
     */
    override fun onReceivedTitle(view: WebView?, title: String?) {
        super.onReceivedTitle(view, title)
        if (initialTitle.isNullOrEmpty()) {
            pageHolder.toolbar.title = title
        }
    }
}
