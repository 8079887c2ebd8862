/*
 * Applies a confirmed range change on the UI thread. It copies the range into the activity's
 * rangeFlag, which later subscribe requests send, and refreshes the selector label.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.detail;

import com.gartelin.pictorial.ninetwo.events.EventChangeSubscribeRange;
import com.gartelin.pictorial.ninetwo.events.EventShowTip;
import org.greenrobot.eventbus.EventBus;


public class RangeUpdateRunnable implements Runnable {
    public final RangeUpdateCallback callback;

    public RangeUpdateRunnable(RangeUpdateCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.activity.rangeFlag = callback.range;
        callback.activity.setRangeText(callback.range);
        // Only a subscribed album (status 1) posts the tip and the range-change event.
        if (callback.activity.subscribeStatus == 1) {
            EventBus.getDefault().post(new EventShowTip(38));
            EventBus.getDefault().post(new EventChangeSubscribeRange());
        }
    }
}
