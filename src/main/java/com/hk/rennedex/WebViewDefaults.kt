/*
 * Process-wide hooks for the user-agent suffix, the JavaScript bridge and URL routing.
 */
package com.hk.rennedex

object WebViewDefaults {
    var userAgentProvider: (() -> String)? = null
    var bridgeFactory: ((HKWebView) -> Any)? = null
    var urlHandler: WebViewUrlHandler = WebViewUrlHandler()
}
