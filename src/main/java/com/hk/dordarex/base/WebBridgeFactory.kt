package com.hk.dordarex.base

import com.hk.rennedex.DeviceInfoBridge
import com.hk.rennedex.HKWebView

/**
 * Gives each app WebView its JavaScript bridge: a [DeviceInfoBridge] bound to that WebView.
 */
class WebBridgeFactory : (HKWebView) -> Any {
    override fun invoke(webView: HKWebView): Any = DeviceInfoBridge(webView)
}
