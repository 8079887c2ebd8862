/*
 * On back press, moves the web view back through its history when it can. Otherwise it disables
 * itself and closes the page.
 */
package com.hk.rennedex

import androidx.activity.OnBackPressedCallback

class BackPressCallback(val fragment: WebViewFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        fragment.pageHolder?.webView?.takeIf { it.canGoBack() }?.goBack() ?: run {
            isEnabled = false
            fragment.closePage()
        }
    }
}
