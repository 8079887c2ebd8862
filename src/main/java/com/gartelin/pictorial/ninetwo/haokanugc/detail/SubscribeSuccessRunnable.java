/*
 * Applies a finished subscribe reply on the UI thread: status 0 moves the activity to the
 * requested state, and any other status shows the failure toast.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeCollectionSuccess;

import unnamed.LanguageUtil;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.EventBus;

class SubscribeSuccessRunnable implements Runnable {
    private final SubscribeCallback callback;

    private final BaseResultBody body;

    SubscribeSuccessRunnable(SubscribeCallback callback, BaseResultBody body) {
        this.callback = callback;
        this.body = body;
    }

    @Override
    public void run() {
        if (body.getStatus() == 0) {
            // A request to subscribe maps to 1 (subscribed) and an unsubscribe to 2, which is
            // SUBSCRIBE_STATE_NONE.
            callback.activity.updateSubscribeState(callback.subscribe ? 1 : 2);
        } else {
            ToastUtil.showErrorToast(callback.activity, LanguageUtil.getString("subscribeFailed", R.string.subscribeFailed));
        }

        // Posted whatever the status, carrying the album id and the requested direction rather
        // than the confirmed state.
        EventBus.getDefault().post(new EventSubscribeCollectionSuccess(callback.albumId, callback.subscribe));
    }
}
