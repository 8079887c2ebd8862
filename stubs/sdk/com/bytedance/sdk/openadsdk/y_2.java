// Stand-in for the ByteDance/Pangle ad SDK's pre-init step (it keeps the application context).
package com.bytedance.sdk.openadsdk;

import android.content.Context;

public final class y_2 {
    private static Context context;

    private y_2() {
    }

    public static void b(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /** The application context kept by {@link #b}. */
    public static Context a() {
        return context;
    }
}
