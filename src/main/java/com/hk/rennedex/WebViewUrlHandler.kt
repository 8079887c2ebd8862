/*
 * Default URL routing. Web, file, about and data URLs stay in the web view, and any other scheme
 * is handed to an external app through a VIEW intent.
 */
package com.hk.rennedex

import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import android.webkit.WebView

open class WebViewUrlHandler : UrlOverrideHandler {

    override fun shouldOverrideUrl(view: WebView, url: String, request: WebResourceRequest): Boolean {
        // 自定义 URL 处理逻辑
        return when {
            url.startsWith("http://") || url.startsWith("https://") -> false
            url.startsWith("file://") -> false
            url.startsWith("about:") || url.startsWith("data:") -> false
            else -> {
                // 尝试启动外部应用
                try {
                    // For example, "tel:123" becomes a VIEW intent; if starting it throws, false
                    // lets the web view try the URL itself.
                    val intent =
                        Intent(Intent.ACTION_VIEW, Uri.parse(url))
                    view.context.startActivity(intent)
                    true
                } catch (_: Exception) {
                    false
                }
            }
        }
    }
}
