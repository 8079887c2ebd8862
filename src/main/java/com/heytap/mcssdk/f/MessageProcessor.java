/*
 * Single-method contract for the shown processors, which each check the mode's type before acting.
 */
package com.heytap.mcssdk.f;

import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

public interface MessageProcessor {
    void process(Context context, BaseMode baseMode, IDataMessageCallBackService iDataMessageCallBackService);
}
