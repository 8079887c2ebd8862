// Stand-in for Umeng's OPPO push channel (org.android.agoo.oppo): registers only on an OPPO, OnePlus or
// realme device with the Heytap push service; there is none here, so register returns without registering.
package org.android.agoo.oppo;

import android.content.Context;
import android.os.Build;

public class OppoRegister {
    private static volatile boolean registered;

    public static void register(Context context, String appKey, String appSecret) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (!maker.equals("oppo") && !maker.equals("oneplus") && !maker.equals("realme")) return;
        registered = context.getPackageManager().getLaunchIntentForPackage("com.heytap.mcs") != null;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
