/*
 * Web view preset for JavaScript, DOM storage, pinch zoom and viewport scaling, with console and
 * URL-routing clients attached. It is also a lifecycle observer, so registering it on a lifecycle
 * ties its pause, resume and destruction to that owner.
 */
package com.hk.rennedex

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class HKWebView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0
) : WebView(context, attrs, defStyleAttr), DefaultLifecycleObserver {

    init {
        settings.javaScriptEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.domStorageEnabled = true //原生缓存，提高页面加载速度
        settings.setSupportZoom(true)//设置支持缩放
        settings.builtInZoomControls = true    //启用内置缩放
        settings.displayZoomControls = false  //隐藏原生的缩放控件
        settings.useWideViewPort = true        //启用支持 viewport HTML 元标记
        settings.loadWithOverviewMode = true   //缩小至适合屏幕
        // Text renders at 100 percent of the size the page specifies.
        settings.textZoom = 100
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.allowFileAccess = false
        settings.allowContentAccess = true
        // Compatibility mode lets some insecure subresources load on secure pages, as modern
        // browsers do.
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webViewClient = CustomWebViewClient()
        // These clients can be replaced later; WebViewFragment swaps in a progress-reporting
        // chrome client.
        webChromeClient = ConsoleChromeClient()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        // A destroyed web view cannot be used again, so this must be the last lifecycle call it
        // receives.
        destroy()
    }

    override fun onResume(owner: LifecycleOwner) {
        onResume()
        // resumeTimers and pauseTimers affect every web view in the process, not just this one.
        resumeTimers()
    }

    override fun onPause(owner: LifecycleOwner) {
        onPause()
        pauseTimers()
    }
}
