/*
 * Applies a finished subscribe request on the UI thread. A body status of 0 switches the button to
 * the requested state (1 subscribed, 2 not); any other status shows the failure toast and leaves
 * the button unchanged.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeCollectionSuccess;

import unnamed.LanguageUtil;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.EventBus;

public class SubscribeResultRunnable implements Runnable {
    public final SubscribeAlbumCallback callback;
    public final BaseResultBody body;

    public SubscribeResultRunnable(SubscribeAlbumCallback callback, BaseResultBody body) {
        this.callback = callback;
        this.body = body;
    }

    @Override
    public void run() {
        if (body.getStatus() == 0) {
            callback.activity.updateSubscribeButton(callback.isSubscribed ? 1 : 2);
        } else {
            ToastUtil.showMessage(callback.activity, LanguageUtil.getString("subscribeFailed", R.string.subscribeFailed));
        }
        // Posted whatever the status, and it carries the requested direction rather than the
        // server's answer.
        EventBus.getDefault().post(new EventSubscribeCollectionSuccess(callback.albumId, callback.isSubscribed));
    }
}
