/*
 * Shows the localized subscribe-failed toast on the UI thread after a failed subscribe request; it
 * changes no subscription state.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import com.gartelin.pictorial.R;

import unnamed.LanguageUtil;
import unnamed.ToastUtil;

public class SubscribeErrorRunnable implements Runnable {
    public final SubscribeAlbumCallback callback;

    public SubscribeErrorRunnable(SubscribeAlbumCallback subscribeAlbumCallback) {
        this.callback = subscribeAlbumCallback;
    }

    @Override
    public void run() {
        ToastUtil.showMessage(this.callback.activity, LanguageUtil.getString("subscribeFailed", R.string.subscribeFailed));
    }
}
