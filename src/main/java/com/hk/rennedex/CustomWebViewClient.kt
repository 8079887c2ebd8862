/*
 * Web view client that sends request-based navigation through the shared WebViewDefaults URL
 * handler. The legacy string-based callback and the error callback keep their default behavior.
 */
package com.hk.rennedex

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

open class CustomWebViewClient : WebViewClient() {
    object WebViewClientExtras

    final override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Null arguments return false, which means the web view loads the URL normally.
        if (view == null || request == null) return false
        val url = request.url?.toString()
        return if (url != null) {
            // Replacing WebViewDefaults.urlHandler changes this decision for every instance at
            // once.
            WebViewDefaults.urlHandler.shouldOverrideUrl(view, url, request)
        } else {
            super.shouldOverrideUrlLoading(view, request)
        }
    }

    final override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        if (view == null || url == null) return false
        return super.shouldOverrideUrlLoading(view, url)
    }

    final override fun onReceivedError(
        view: WebView?, request: WebResourceRequest?, error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        error?.description
    }
}
