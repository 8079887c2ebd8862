// Stand-in for Umeng's vivo push channel (org.android.agoo.vivo): registers only on a vivo or iQOO device
// with the vivo push service; there is none here, so register returns without registering.
package org.android.agoo.vivo;

import android.content.Context;
import android.os.Build;

public class VivoRegister {
    private static volatile boolean registered;

    public static void register(Context context) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (!maker.equals("vivo") && !maker.equals("iqoo")) return;
        registered = context.getPackageManager().getLaunchIntentForPackage("com.vivo.pushservice") != null;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
