// Stand-in for the Heytap (OPPO) push SDK's callback of setting the app's notification switch.
package com.heytap.msp.push.callback;

public interface ISetAppNotificationCallBackService {
    void onSetAppNotificationSwitch(int responseCode);
}
