/*
 * Shows the subscribe-failed toast for MultiAlbumDetailActivity; SubscribeCallback posts it to the
 * UI thread when a request fails.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import com.gartelin.pictorial.R;

import unnamed.LanguageUtil;
import unnamed.ToastUtil;

class SubscribeFailureRunnable implements Runnable {
    private final SubscribeCallback callback;

    SubscribeFailureRunnable(SubscribeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        // Reads callback.activity, which is set only by the MultiAlbumDetailActivity constructor.
        ToastUtil.showErrorToast(callback.activity, LanguageUtil.getString("subscribeFailed", R.string.subscribeFailed));
    }
}
