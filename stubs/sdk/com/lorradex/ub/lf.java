// Stand-in for the ByteDance/Pangle ad SDK: web step event reporter.
package com.lorradex.ub;

import android.util.Log;

/** Reports the end of a web/compliance step, with an error message when it failed. */
public final class lf {
    private static final String TAG = "TTWebStep";

    private lf() {
    }

    public static void v(String tag) {
        Log.i(TAG, "done " + tag);
    }

    public static void v(String tag, String errorMessage) {
        Log.i(TAG, "failed " + tag + ": " + errorMessage);
    }
}
