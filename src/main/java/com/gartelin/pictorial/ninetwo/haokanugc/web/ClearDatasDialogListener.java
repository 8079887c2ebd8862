/*
 * Confirm handler for the dialog opened by JsBridge.clearDatas. It shows the page's progressDialog
 * when present and calls the page's cancelAccountDatas(), so its result arrives the same way as a
 * cancel-account. onCancel does nothing.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.web;

import android.view.View;

import unnamed.CommonDialog;
import unnamed.DebugLog;

public class ClearDatasDialogListener implements CommonDialog.Listener {
    private final ActivityWebViewDetailPage page;

    public ClearDatasDialogListener(ActivityWebViewDetailPage pg) {
        this.page = pg;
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
