/*
 * Receives the reply to a subscribe or unsubscribe request and sends it back to the activity that
 * built it. On success, UI work is posted as a runnable and the result is tracked; on failure,
 * only an error runnable is posted.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import com.cyberia.gartelin.http.exception.ApiException;
import unnamed.HttpObserver;

/**
 * Holds the activity and the requested direction for the response. UI work is posted only while
 * the activity is not finishing. The activity is either a MultiAlbumDetailActivity ({@link #activity})
 * or a SubscribeAlbumDetailActivityV2 ({@link #activityV2}); the other one is null.
 */
public class SubscribeCallback implements HttpObserver<BaseResultBody> {
    final MultiAlbumDetailActivity activity;
    public final SubscribeAlbumDetailActivityV2 activityV2;
    final boolean subscribe;
    final int albumId;

    /**
     * Package-private; toggleSubscribe uses it with the requested direction and the parsed album
     * id.
     */
    SubscribeCallback(MultiAlbumDetailActivity activity, boolean subscribe, int albumId) {
        this.activity = activity;
        this.activityV2 = null;
        this.subscribe = subscribe;
        this.albumId = albumId;
    }

    public SubscribeCallback(SubscribeAlbumDetailActivityV2 activity, boolean isSubscribe, int albumId) {
        this.activity = null;
        this.activityV2 = activity;
        this.subscribe = isSubscribe;
        this.albumId = albumId;
    }

    @Override
    public void onSuccess(BaseResultBody body) {
        // The V2 branch returns early, so the main-activity code below runs only for the other
        // constructor. Tracking runs even while finishing and regardless of the body's status.
        if (activityV2 != null) {
            if (!activityV2.isFinishing()) {
                activityV2.runOnUiThread(new SubscribeSuccessTask(this, body));
            }
            SubscribeAlbumDetailActivityV2.callTrackEvent(activityV2,
                    subscribe ? "Subscribe" : "Unsubscribe", String.valueOf(albumId));
            return;
        }
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new SubscribeSuccessRunnable(this, body));
        }

        activity.reportSubscribeResult(subscribe, albumId);
    }

    @Override
    public void onFailure(ApiException error) {
        // Failures are shown but never tracked, in either branch.
        if (activityV2 != null) {
            if (!activityV2.isFinishing()) {
                activityV2.runOnUiThread(new SubscribeFailureTask(this));
            }
            return;
        }
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new SubscribeFailureRunnable(this));
        }
    }
}
