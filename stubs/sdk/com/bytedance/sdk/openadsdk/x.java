// Stand-in for the ByteDance/Pangle (GroMore) ad SDK entry point TTAdSdk: holds the config, starts
// the SDK and hands out the ad manager. No ad network is reached.
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class x {

    /** Stands in for TTAdSdk.InitCallback. */
    public interface a_2 {
    }

    /** The config handed over before start. */
    public static s_2 a;

    private static final AdManager MANAGER = new AdManager();
    private static boolean started;

    private x() {
    }

    /** Stands in for TTAdSdk.getAdManager(). */
    public static AdManager a() {
        return MANAGER;
    }

    /** Stands in for TTAdSdk.start(callback): marks the SDK started with the config set in {@link #a}. */
    public static void c(a_2 callback) {
        if (a == null) {
            throw new IllegalArgumentException("TTAdConfig is null, please check.");
        }
        started = true;
    }

    public static boolean isStarted() {
        return started;
    }

    /** Stands in for TTAdManager. */
    public static final class AdManager {
        public w_2 createAdNative(Context context) {
            return new w_2(context.getApplicationContext());
        }
    }
}
