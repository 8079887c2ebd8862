// Stand-in for the ByteDance/Pangle ad SDK's loaded TTRewardVideoAd. Showing it plays nothing: it
// reports shown and closed, without a reward.
package com.lorradex.ad;

import android.app.Activity;

import com.bytedance.sdk.openadsdk.p0_2;

public class u_2 implements p0_2 {
    private p0_2.a_2 listener;

    public void setRewardAdInteractionListener(p0_2.a_2 listener) {
        this.listener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        p0_2.a_2 l = listener;
        if (l == null) return;
        l.a();
        l.d();
    }
}
