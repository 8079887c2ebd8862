// Stand-in for Umeng's Huawei push channel (org.android.agoo.huawei): registers only on a Huawei or Honor
// device with HMS; there is none here, so register returns without registering (isRegistered stays false).
package org.android.agoo.huawei;

import android.app.Application;
import android.os.Build;

public class HuaWeiRegister {
    private static volatile boolean registered;

    public static void register(Application application) {
        String maker = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (!maker.equals("huawei") && !maker.equals("honor")) return;
        registered = application.getPackageManager().getLaunchIntentForPackage("com.huawei.hwid") != null;
    }

    public static boolean isRegistered() {
        return registered;
    }
}
