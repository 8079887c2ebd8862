package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import unnamed.NetError;
import unnamed.ResponseCallback;

/**
 * Holds the activity and the requested direction for the response. UI work is posted only while
 * the activity is not finishing.
 */
class SubscribeCallback implements ResponseCallback<BaseResultBody> {
    final MultiAlbumDetailActivity activity;
    final boolean subscribe;
    final int albumId;

    SubscribeCallback(MultiAlbumDetailActivity activity, boolean subscribe, int albumId) {
        this.activity = activity;
        this.subscribe = subscribe;
        this.albumId = albumId;
    }

    @Override
    public void onSuccess(BaseResultBody body) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new SubscribeSuccessRunnable(this, body));
        }

        // Sent whatever the status and even when the activity is finishing.
        activity.reportSubscribeResult(subscribe, albumId);
    }

    @Override
    public void onFailure(NetError error) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new SubscribeFailureRunnable(this));
        }
    }
}
