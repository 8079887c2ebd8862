// Stand-in for the ByteDance/Pangle ad SDK: download dialog event reporter.
package com.lorradex.ub;

import android.util.Log;

/** Reports what the user did in a download dialog: cancelled (f), confirmed (s), closed (tc). */
public final class c_2 {
    private static final String TAG = "TTDownloadDialog";

    private c_2() {
    }

    public static void f(String tag) {
        Log.i(TAG, "cancel " + tag);
    }

    public static void s(String tag) {
        Log.i(TAG, "confirm " + tag);
    }

    public static void tc(String tag) {
        Log.i(TAG, "close " + tag);
    }
}
