// Stand-in for the ByteDance/Pangle ad SDK's global context holder.
package com.lorradex.bbz;

import android.content.Context;

public final class e_2 {
    private static Context context;

    private e_2() {
    }

    public static void v(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static Context get() {
        return context;
    }
}
