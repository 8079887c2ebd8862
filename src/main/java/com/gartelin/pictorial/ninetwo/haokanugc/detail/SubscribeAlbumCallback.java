/*
 * Carries the reply to the subscribe or unsubscribe request that toggleSubscribe starts. It keeps
 * the requested direction and the numeric album id so the runnables it queues can restyle the
 * button and post the event. A failure queues a SubscribeErrorRunnable and a success queues a
 * SubscribeResultRunnable, each only while the activity is not finishing.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import unnamed.HttpObserver;
import com.cyberia.gartelin.http.exception.ApiException;

public class SubscribeAlbumCallback implements HttpObserver<BaseResultBody> {

    public final SubscribeAlbumDetailActivity activity;
    public final boolean isSubscribed;
    public final int albumId;

    public SubscribeAlbumCallback(SubscribeAlbumDetailActivity activity, boolean subscribe, int id) {
        this.activity = activity;
        this.isSubscribed = subscribe;
        this.albumId = id;
    }

    @Override
    public void onFailure(ApiException error) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new SubscribeErrorRunnable(this));
        }
    }

    @Override
    public void onSuccess(BaseResultBody bean) {
        if (!activity.isFinishing()) {
            activity.runOnUiThread(new SubscribeResultRunnable(this, bean));
        }
        // Reported every time onSuccess runs, even when the activity is finishing or the body
        // carries a non-zero status.
        activity.reportSubscribeEvent(this.isSubscribed ? "Subscribe" : "Unsubscribe", String.valueOf(albumId));
    }
}
