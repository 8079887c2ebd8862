// Stand-in for the ByteDance/Pangle ad SDK: SSWebView (its WebView).
package com.lorradex.go;

import android.content.Context;
import android.webkit.WebView;

/** The SDK's WebView, with its settings as setters. */
public class SSWebView extends WebView {
    public SSWebView(Context context) {
        super(context);
    }

    public void setJavaScriptEnabled(boolean enabled) {
        getSettings().setJavaScriptEnabled(enabled);
    }

    public void setDisplayZoomControls(boolean display) {
        getSettings().setDisplayZoomControls(display);
    }

    public void setCacheMode(int mode) {
        getSettings().setCacheMode(mode);
    }
}
