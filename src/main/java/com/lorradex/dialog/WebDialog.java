/*
 * Shows a page in an AlertDialog holding a title, a close button and an SSWebView built by
 * LayoutFactory. onCreate inflates the layout, then setupContent binds the views, wires the close
 * button and configures the web view before loading the url. Closing through the button or the
 * back key resets the static clickCount and hands dismissal to the DismissListener instead of
 * dismissing directly. Link navigation stays inside the same web view, and the shared counter is
 * handed to the SdkWebViewClient before its override checks run.
 */
package com.lorradex.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.widget.TextView;

import com.lorradex.annotation.VersionCheck;
import com.lorradex.go.SSWebView;
import com.lorradex.layout.DialogHelper;
import com.lorradex.layout.LayoutFactory;
import com.lorradex.web.SdkWebViewClient;
import com.hk.ralnevan.ApmClickTrail;
import com.hk.quademex.utils.ClickDebounceUtils;

import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 网页弹窗
 */
@VersionCheck(value = {0, 1, 414, 52})
public class WebDialog extends AlertDialog {
    public Context context;
    public TextView closeButton;
    public SSWebView webView;
    public String title;
    public String url;
    // Static, so every WebDialog instance reads and resets one shared counter.
    public static volatile AtomicInteger clickCount = new AtomicInteger(0);

    public interface DismissListener {
        void onDismiss(Dialog dialog);
    }

    // When this is null, neither the close button nor the back key closes the dialog.
    public DismissListener dismissListener;

    public WebDialog setDismissListener(DismissListener listener) {
        this.dismissListener = listener;
        return this;
    }

    public WebDialog(Context context, String url, String title) {
        super(context);
        this.context = context;
        this.title = title;
        this.url = url;
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so the back key only resets the counter and notifies
        // the listener. Whether the dialog closes is left to the listener.
        clickCount.set(0);
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        // This must come before super.onCreate and setContentView. Android rejects window features
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(bundle);
        DialogHelper.prepare(this);
        setContentView(LayoutFactory.createWebDialogLayout(getContext()));
        // This must run after setContentView, because the findViewById lookups in setupContent
        // would otherwise find no views.
        setupContent();
    }

    public void setupContent() {
        webView = findViewById(LayoutFactory.ID_WEB_VIEW);
        closeButton = findViewById(LayoutFactory.ID_CLOSE);
        TextView tvTitle = findViewById(LayoutFactory.ID_TITLE);
        tvTitle.setText(this.title);
        ClickDebounceUtils.hookSetOnClickListener(closeButton, ApmClickTrail.wrap(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickCount.set(0);
                if (dismissListener != null) {
                    dismissListener.onDismiss(WebDialog.this);
                }
            }
        }));
        // Touching outside the dialog does not cancel it, which leaves the close button and the
        // back key as the only paths that reach the listener.
        setCanceledOnTouchOutside(false);
        this.webView.setWebViewClient(new SdkWebViewClient(this.context, null, null) {

            @Override
            public boolean onOverrideRequest(WebView webView, WebResourceRequest webResourceRequest) {
                // Points the client's clickCounter at the shared static counter before the
                // inherited override logic runs.
                this.clickCounter = clickCount;
                return super.onOverrideRequest(webView, webResourceRequest);
            }

            @Override
            public boolean onOverrideUrl(WebView webView, String urlString) {
                this.clickCounter = clickCount;
                return super.onOverrideUrl(webView, urlString);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String urlString) {
                try {
                    if (webView == null || TextUtils.isEmpty(urlString)) {
                        return true;
                    }
                    String scheme = Uri.parse(urlString).getScheme();
                    if (!TextUtils.isEmpty(scheme)) {
                        String lowerScheme = scheme.toLowerCase(Locale.getDefault());
                        if ((lowerScheme.contains("http") || lowerScheme.contains("https"))) {
                            webView.loadUrl(urlString);
                        }
                    }
                } catch (Exception e) {
                }
                return true;
            }
        });
        // JavaScript is enabled before loadUrl so that the first page load already runs scripts.
        webView.setJavaScriptEnabled(true);
        webView.setDisplayZoomControls(false);
        webView.setCacheMode(2);
        webView.loadUrl(this.url);
    }
}
