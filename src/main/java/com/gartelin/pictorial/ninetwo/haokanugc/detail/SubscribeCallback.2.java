package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import unnamed.ApiError;
import unnamed.ResultCallback;

/**
 * Holds the activity until the request completes. It maps the server result back to the requested
 * direction and id.
 */
public class SubscribeCallback implements ResultCallback<BaseResultBody> {
    public final SubscribeAlbumDetailActivityV2 activity;
    public final boolean isSubscribe;
    public final int albumId;

    public SubscribeCallback(SubscribeAlbumDetailActivityV2 activity, boolean isSubscribe, int albumId) {
        this.activity = activity;
        this.isSubscribe = isSubscribe;
        this.albumId = albumId;
    }

    @Override
    public void onFailure(ApiError ex) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new SubscribeFailureTask(this));
        }
    }

    @Override
    public void onSuccess(BaseResultBody result) {
        // The UI task is skipped for a finishing activity. Tracking below runs regardless of the
        // server status.
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new SubscribeSuccessTask(this, result));
        }
        SubscribeAlbumDetailActivityV2.callTrackEvent(activity,
                isSubscribe ? "Subscribe" : "Unsubscribe", String.valueOf(albumId));
    }
}
