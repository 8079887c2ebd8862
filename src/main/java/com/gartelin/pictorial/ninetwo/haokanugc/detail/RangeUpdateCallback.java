/*
 * Handles the reply to the range-change request that updateAlbumRange sends. Every outcome closes
 * the range popup through dismissPopup. A success also queues a RangeUpdateRunnable on the UI
 * thread to store and show the new range. An empty result, a failure message or a network error
 * each show the failure toast instead.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import com.cyberia.gartelin.http.onDataResponseListener;

public class RangeUpdateCallback  implements onDataResponseListener<BaseResultBody> {

    public final SubscribeAlbumDetailActivity activity;
    public final int range;

    public RangeUpdateCallback(SubscribeAlbumDetailActivity activity, int range) {
        this.activity = activity;
        this.range = range;
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onDataSucess(BaseResultBody body) {
        this.activity.dismissPopup();
        // When the activity is finishing, the new range is neither stored in rangeFlag nor shown.
        if (!this.activity.isFinishing()) {
            this.activity.runOnUiThread(new RangeUpdateRunnable(this));
        }
    }

    @Override
    public void onDataEmpty() {
        this.activity.showFailedToast();
        this.activity.dismissPopup();
    }

    @Override
    public void onDataFailed(String msg) {
        this.activity.showFailedToast();
        this.activity.dismissPopup();
    }

    @Override
    public void onNetError() {
        this.activity.showFailedToast();
        this.activity.dismissPopup();
    }
}
