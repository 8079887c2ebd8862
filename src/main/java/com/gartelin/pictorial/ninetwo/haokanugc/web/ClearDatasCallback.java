/*
 * Confirm handler for the clear-data dialog: cancel does nothing, while confirm shows the
 * activity's waiting dialog and asks the page to run cancelAccountDatas.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.web;

import android.view.View;

import unnamed.CommonDialog;
import unnamed.DebugLog;

public class ClearDatasCallback implements CommonDialog.Listener {
    private final ActivityWebview activity;

    public ClearDatasCallback(ActivityWebview activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(View v) {
        // 取消
    }

    @Override
    public void onConfirm(View v) {
        DebugLog.print(ActivityWebview.LOG_TAG, "clearDatas --> javascript:cancelAccountDatas");
        if (activity.logoutDialog != null) {
            activity.logoutDialog.show();
        }
        // This uses the activity's webView field directly, so that WebView must still exist.
        activity.webView.evaluateJavascript("javascript:cancelAccountDatas()", null);
    }
}
