// Stand-in for Umeng's Xiaomi push channel (org.android.agoo.xiaomi): registers only on a Xiaomi device
// with the MiPush service; there is none here, so register returns without registering.
package org.android.agoo.xiaomi;

import android.content.Context;
import android.os.Build;

public class MiPushRegistar {
    private static volatile boolean registered;

    public static void register(Context context, String appId, String appKey, boolean checkManifest) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (!maker.equals("xiaomi") && !maker.equals("redmi")) return;
        registered = appId != null && !appId.isEmpty() && appKey != null && !appKey.isEmpty()
                && context.getPackageManager().getLaunchIntentForPackage("com.xiaomi.xmsf") != null;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
