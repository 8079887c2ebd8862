// Stand-in for the Heytap (OPPO) push SDK's push service singleton (com.heytap.mcssdk, named b_2 in the
// app's code): holds the register id (f) and the callbacks the app set (g result, h set-notification,
// i get-notification). There is no Heytap push service on this device, so nothing registers by itself.
package com.heytap.mcssdk;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

public class b_2 {
    private static final b_2 INSTANCE = new b_2();

    /** The register id, set when a register result succeeds. */
    public String f;
    public ICallBackResultService g;
    public ISetAppNotificationCallBackService h;
    public IGetAppNotificationCallBackService i;

    private b_2() {
    }

    public static b_2 e() {
        return INSTANCE;
    }
}
