/*
 * Sends APK downloads and App Store app links from a WebView to an outside app through
 * ACTION_VIEW, and leaves all other URLs to the base handler.
 */
package com.hk.dordarex.launch

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.hk.rennedex.WebViewUrlHandler

/**
 * 拦截外部链接跳转 APK 下载/应用商店链接
 */
class ExternalLinkWebViewClient : WebViewUrlHandler() {
    override fun shouldOverrideUrl(
        view: WebView,
        url: String,
        request: WebResourceRequest
    ): Boolean {
        if (!url.endsWith(".apk") && !url.startsWith("https://apps.apple.com/app/"))
            return super.shouldOverrideUrl(view, url, request)
        // Returns true when an activity took the link. If startActivity throws, for example
        // because no app handles the link, it returns false.
        return try {
            view.context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
            true
        } catch (e: Exception) {
            false
        }
    }
}
