/*
 * Object exposed to page JavaScript. getDeviceInfo returns the device model, OS release and SDK
 * level as a JSON-formatted string.
 */
package com.hk.rennedex

import android.os.Build
import android.webkit.JavascriptInterface
import android.webkit.WebView
import java.lang.ref.WeakReference

open class DeviceInfoBridge(webView: WebView) {
    object BridgeConstants {
        /**
         * Name under which WebViewFragment registers a bridge on the page's window object.
         */
        const val JS_INTERFACE_NAME = "hkjsbridge"
    }

    val webViewRef = WeakReference(webView)

    @JavascriptInterface
    fun getDeviceInfo(): String = """
            {
                "model": "${Build.MODEL}",
                "version": "${Build.VERSION.RELEASE}",
                "sdk": ${Build.VERSION.SDK_INT}
            }
        """.trimIndent()

    @JavascriptInterface
    fun postMessage(message: String) {
    }
}
