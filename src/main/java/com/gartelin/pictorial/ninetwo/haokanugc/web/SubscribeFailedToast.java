/*
 * Posted to the UI thread by downloadAndSubscribe when the local download returns a code other
 * than 0, 1 or 2; shows the localized subscribe-failed toast on the page.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.web;

import com.gartelin.pictorial.R;

import unnamed.LanguageUtil;
import unnamed.ToastUtil;

public class SubscribeFailedToast implements Runnable {
    private final ActivityWebViewDetailPage page;
    public SubscribeFailedToast(ActivityWebViewDetailPage webViewDetailPage) {
        this.page = webViewDetailPage;
    }

    @Override
    public void run() {
        ToastUtil.showText(page, LanguageUtil.getString("subscribeFailed", R.string.subscribeFailed));
    }
}
