/*
 * Runnable that shows the localized subscribe-failed toast on the activity held by the
 * SubscribeCallback it is given. It does not change any subscribe state.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import com.gartelin.pictorial.R;

import unnamed.LanguageUtil;
import unnamed.ToastUtil;

public class SubscribeFailureTask implements Runnable {
    public final SubscribeCallback callback;

    public SubscribeFailureTask(SubscribeCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        ToastUtil.show(callback.activityV2, LanguageUtil.getString("subscribeFailed", R.string.subscribeFailed));
    }
}
