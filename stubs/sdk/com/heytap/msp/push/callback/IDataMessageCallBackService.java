// Stand-in for the Heytap (OPPO) push SDK's data message callback (com.heytap.msp.push.callback).
package com.heytap.msp.push.callback;

import android.content.Context;

import com.heytap.msp.push.mode.DataMessage;

public interface IDataMessageCallBackService {
    void processMessage(Context context, DataMessage message);
}
