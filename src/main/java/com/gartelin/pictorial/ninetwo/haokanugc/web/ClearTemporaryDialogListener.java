/*
 * Confirm handler for the dialog opened by JsBridge.clearTemporaryAccountData. Its confirm step
 * matches the other two listeners: it shows progressDialog when present and calls
 * cancelAccountDatas() in the page. onCancel is empty and does nothing.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.web;

import android.view.View;

import unnamed.CommonDialog;
import unnamed.DebugLog;

public class ClearTemporaryDialogListener implements CommonDialog.Listener {
    private final ActivityWebViewDetailPage page;

    public ClearTemporaryDialogListener(ActivityWebViewDetailPage webViewDetailPage) {
        this.page = webViewDetailPage;
    }

    @Override
    public void onCancel(View v) {

    }

    @Override
    public void onConfirm(View v) {
        DebugLog.info("【====ActivityWebViewDetailPage====】", "clearDatas --> javascript:cancelAccountDatas");
        if (page.progressDialog != null) {
            page.progressDialog.show();
        }
        page.webView.evaluateJavascript("javascript:cancelAccountDatas()", null);
    }
}
