// Stand-in for the ByteDance/Pangle ad SDK: its logger.
package com.lorradex.log;

import android.util.Log;

/** The SDK's log: it writes to logcat. */
public final class SdkLogger {
    private SdkLogger() {
    }

    public static void logThrowable(Throwable throwable) {
        Log.w("TTMediationSDK", throwable);
    }

    public static void log(String tag, String message) {
        Log.i(tag, message);
    }
}
