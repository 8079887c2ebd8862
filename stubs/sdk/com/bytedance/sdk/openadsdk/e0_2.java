// Stand-in for the ByteDance/Pangle ad SDK: TTDrawFeedAd.
package com.bytedance.sdk.openadsdk;

import android.graphics.Bitmap;

/** A draw-feed ad (TTDrawFeedAd). */
public interface e0_2 extends f0_2 {
    /** Stands in for TTDrawFeedAd.DrawVideoListener. */
    interface a_2 {
    }

    void setCanInterruptVideoPlay(boolean var1);

    void setDrawVideoListener(e0_2.a_2 var1);

    void setPauseIcon(Bitmap var1, int var2);
}
