// Stand-in for the ByteDance/Pangle ad SDK: its WebViewClient.
package com.lorradex.web;

import android.content.Context;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.concurrent.atomic.AtomicInteger;

/** The SDK's WebViewClient: it counts the link clicks of the page in {@link #clickCounter}. */
public class SdkWebViewClient extends WebViewClient {
    public final Context context;
    public AtomicInteger clickCounter;

    public SdkWebViewClient(Context context, Object adInfo, Object listener) {
        this.context = context;
    }

    public boolean onOverrideRequest(WebView webView, WebResourceRequest request) {
        return onOverrideUrl(webView, request == null || request.getUrl() == null ? null : request.getUrl().toString());
    }

    /** Counts the click and lets the WebView load the link. */
    public boolean onOverrideUrl(WebView webView, String url) {
        if (clickCounter != null) clickCounter.incrementAndGet();
        return false;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return onOverrideRequest(view, request);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return onOverrideUrl(view, url);
    }
}
