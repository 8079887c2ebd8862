/*
 * Contract that decides whether a navigation is handled outside the web view.
 */
package com.hk.rennedex

import android.webkit.WebResourceRequest
import android.webkit.WebView

interface UrlOverrideHandler {
    fun shouldOverrideUrl(view: WebView, url: String, request: WebResourceRequest): Boolean
}
