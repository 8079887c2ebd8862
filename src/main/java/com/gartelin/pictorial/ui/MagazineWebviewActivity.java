/*
 * Shows the page named by the KEY_URL intent extra in a custom web view, and the window can appear
 * over the lock screen. onCreate checks the URL and sizes a top spacer to the status bar height.
 * It then calls initWebView, directly or after a required policy dialog is agreed to, which wires
 * up the view, loads the URL and schedules a page-show event. The back key walks the web history
 * before finishing. File-chooser results go to the web view's pending callback, and onDestroy
 * clears the shared current-activity reference and destroys the view.
 */
package com.gartelin.pictorial.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.gartelin.pictorial.PageFactory;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.base.Base92Activity;
import com.gartelin.pictorial.view.HKWebView;

import unnamed.ActivityTracker;
import unnamed.PolicyChecker;
import unnamed.StatisticsManager;
import com.cyberia.gartelin.foundation.util.StatusBarUtil;
import unnamed.StringUtil;

public class MagazineWebviewActivity extends Base92Activity {
    public static final String KEY_URL = "key_url";

    public HKWebView webView;
    public View topView;
    public String url;
    public ProgressBar progressBar;
    public ViewGroup bigVideoView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Clears a hard-coded set of window flags before the base class's onCreate runs.
        getWindow().clearFlags(268470272);
        super.onCreate(savedInstanceState);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        // The inherited shouldShowWhenLocked result decides lock-screen display, alongside the
        // flag added above.
        setShowWhenLocked(shouldShowWhenLocked());
        setContentView(R.layout.pic_activity_magazine_webview);

        // A missing intent or an empty URL finishes the activity before any view is looked up, so
        // initWebView is never reached with a null url.
        if (getIntent() == null) {
            finish();
            return;
        }

        url = getIntent().getStringExtra(KEY_URL);

        if (StringUtil.isEmpty(url)) {
            finish();
            return;
        }

        topView = findViewById(R.id.view_top);
        // The cast requires the spacer's parent to be a RelativeLayout; its height becomes the
        // status bar height.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) topView.getLayoutParams();
        params.height = StatusBarUtil.getStatusBarHeight(this);
        topView.setLayoutParams(params);

        webView = findViewById(R.id.hkwebview_home);
        RelativeLayout.LayoutParams paramsWeb = (RelativeLayout.LayoutParams) webView.getLayoutParams();
        webView.setLayoutParams(paramsWeb);

        progressBar = findViewById(R.id.progress_horizontal);
        bigVideoView = findViewById(R.id.bigvideoview);

        // When the policy is needed, the page loads only after onAgree, and disagreeing finishes
        // the activity. The isFinishing checks skip both actions once the activity is already
        // closing.
        if (PolicyChecker.needsPolicy(this)) {
            showPolicyDialog(new PolicyCallback() {
                @Override
                public void onDisagree() {
                    if (!MagazineWebviewActivity.this.isFinishing()) {
                        MagazineWebviewActivity.this.finish();
                    }
                }

                @Override
                public void onAgree() {
                    if (!MagazineWebviewActivity.this.isFinishing()) {
                        loadWebPage(MagazineWebviewActivity.this);
                    }
                }
            });
        } else {
            initWebView();
        }
        // Set on both branches, and reset to null in onDestroy.
        ActivityTracker.currentActivity = this;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // file chooser request
        if (requestCode == 4) {
            // Results for request code 4 go to the web view's pending file-chooser callback, and
            // parseResult turns the result code and intent into the selected URIs.
            if (webView != null && webView.fileChooserCallback != null) {
                if (intent != null) {
                    webView.fileChooserCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, intent));
                    webView.fileChooserCallback = null;
                } else {
                    webView.fileChooserCallback.onReceiveValue(null);
                }
            }
        }
    }


    public static void loadWebPage(MagazineWebviewActivity activity) {
        activity.initWebView();
    }

    /**
     * Needs the views and url that onCreate sets up. The "slide" statistic with the URL is sent
     * 500 ms after the load starts.
     */
    public final void initWebView() {
        webView.setmActivity(this);
        webView.setmProgressHorizontal(progressBar);
        webView.setmBigViedioParent(bigVideoView);

        webView.loadUrl(url);
        new PageFactory().attach(webView);
        new Handler().postDelayed(this::reportPageShow, (long) 500);
    }

    private void reportPageShow() {
        StatisticsManager.getInstance().reportEvent("slide", url);
    }

    public final void destroyWebView() {
        if (webView != null) {
            webView.destroy();
        }
        // Once webView is null, later back presses and file-chooser results skip the destroyed
        // view.
        webView = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ActivityTracker.currentActivity = null;
        destroyWebView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key is handled and consumed; any other key returns false.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                goBackOrFinish();
                return true;
        }
        return false;
    }

    public final void goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
