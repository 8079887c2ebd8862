/*
 * Confirm handler for the cancel-account dialog. On confirm it shows the page's progressDialog
 * when present and calls the page's cancelAccountDatas(), whose result returns through JsBridge
 * completeCancelAccountDatas or failCancelAccountDatas. onCancel does nothing.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.web;

import android.view.View;

import unnamed.CommonDialog;
import unnamed.DebugLog;

public class CancelAccountDialogListener implements CommonDialog.Listener {
    private final ActivityWebViewDetailPage page;

    public CancelAccountDialogListener(ActivityWebViewDetailPage webViewDetailPage) {
        this.page = webViewDetailPage;
    }

    @Override
    public void onCancel(View v) {

    }

    @Override
    public void onConfirm(View v) {
        DebugLog.info("【====ActivityWebViewDetailPage====】", "cancelAccount --> javascript:cancelAccountDatas");
        if (page.progressDialog != null) {
            page.progressDialog.show();
        }
        page.webView.evaluateJavascript("javascript:cancelAccountDatas()", null);
    }
}
