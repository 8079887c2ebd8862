// Stand-in for the ByteDance/Pangle ad SDK's TTAdNative. There is no ad network here: every
// reward-video load reports "no fill" (error 20001) to its listener on the main thread.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lorradex.ad.u_2;

public final class w_2 {
    public static final int ERROR_NO_FILL = 20001;

    /** Stands in for TTAdNative.RewardVideoAdListener. */
    public interface g_2 {
        /** onError */
        void a(int code, String message);

        /** onRewardVideoAdLoad */
        void b(u_2 ad);
    }

    private final Context context;

    w_2(Context context) {
        this.context = context;
    }

    public void loadRewardVideoAd(b_2 slot, g_2 listener) {
        new Handler(Looper.getMainLooper()).post(() -> listener.a(ERROR_NO_FILL, "no ad fill for " + slot.codeId));
    }
}
