package com.gartelin.pictorial.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * The pictorial's web view: web links stay in it, other links (app deep links) go to the app that
 * takes them; its load progress shows in a horizontal progress bar, a full-screen video in the
 * page's video parent, and a file pick is asked of the hosting activity (request code 4, whose
 * result the activity hands back through fileChooserCallback).
 */
public class HKWebView extends WebView {
    public static final int REQUEST_CODE_FILE_CHOOSER = 4;

    /** Waits for the file the page asked for; the hosting activity answers it once. */
    public ValueCallback<Uri[]> fileChooserCallback;

    private Activity mActivity;
    private ProgressBar mProgressHorizontal;
    private ViewGroup mBigViedioParent;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;

    public HKWebView(Context context) {
        super(context);
        init();
    }

    public HKWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void init() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setTextZoom(100);
        settings.setAllowFileAccess(false);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return openOutside(request.getUrl());
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (mProgressHorizontal != null) {
                    mProgressHorizontal.setProgress(newProgress);
                    mProgressHorizontal.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
                }
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                if (mBigViedioParent == null) {
                    callback.onCustomViewHidden();
                    return;
                }
                customView = view;
                customViewCallback = callback;
                mBigViedioParent.addView(view);
                mBigViedioParent.setVisibility(View.VISIBLE);
            }

            @Override
            public void onHideCustomView() {
                if (mBigViedioParent != null && customView != null) {
                    mBigViedioParent.removeView(customView);
                    mBigViedioParent.setVisibility(View.GONE);
                }
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                }
                customView = null;
                customViewCallback = null;
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
                if (mActivity == null) {
                    return false;
                }
                if (fileChooserCallback != null) {
                    fileChooserCallback.onReceiveValue(null);
                }
                fileChooserCallback = filePathCallback;
                try {
                    mActivity.startActivityForResult(params.createIntent(), REQUEST_CODE_FILE_CHOOSER);
                    return true;
                } catch (Exception e) {
                    fileChooserCallback = null;
                    return false;
                }
            }
        });
    }

    /** http(s) pages load here (false); any other link is handed to the app that takes it (true). */
    private boolean openOutside(Uri uri) {
        String scheme = uri.getScheme();
        if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
            return false;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            if (mActivity != null) {
                mActivity.startActivity(intent);
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                getContext().startActivity(intent);
            }
        } catch (Exception ignored) {
            // No app takes the link: the page stays as it is.
        }
        return true;
    }

    public void setmActivity(Activity activity) {
        this.mActivity = activity;
    }

    public void setmProgressHorizontal(ProgressBar progressBar) {
        this.mProgressHorizontal = progressBar;
    }

    public void setmBigViedioParent(ViewGroup parent) {
        this.mBigViedioParent = parent;
    }
}
