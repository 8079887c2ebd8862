/*
 * Runnable that applies the result of a subscribe or unsubscribe request to the detail screen. A
 * result status of 0 sets both buttons to 1 for a subscribe request or to 2 for an unsubscribe
 * request; any other status shows the failure toast and leaves the buttons as they are.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import com.gartelin.netmodule.basebeans.BaseResultBody;
import com.gartelin.pictorial.R;
import com.gartelin.pictorial.ninetwo.events.EventSubscribeCollectionSuccess;

import unnamed.LanguageUtil;
import unnamed.ToastUtil;
import org.greenrobot.eventbus.EventBus;

public class SubscribeSuccessTask implements Runnable {
    public final SubscribeCallback callback;
    public final BaseResultBody result;

    public SubscribeSuccessTask(SubscribeCallback callback, BaseResultBody result) {
        this.callback = callback;
        this.result = result;
    }

    @Override
    public void run() {
        if (result.getStatus() == 0) {
            SubscribeAlbumDetailActivityV2.callUpdateSubscribeStatus(callback.activityV2,
                    callback.subscribe ? 1 : 2);
        } else {
            ToastUtil.show(callback.activityV2,
                    LanguageUtil.getString("subscribeFailed", R.string.subscribeFailed));
        }
        // Runs for every outcome and carries the requested state rather than the confirmed one, so
        // other screens receive it even when the status was not 0.
        EventBus.getDefault().post(new EventSubscribeCollectionSuccess(
                callback.albumId, callback.subscribe));
    }
}
