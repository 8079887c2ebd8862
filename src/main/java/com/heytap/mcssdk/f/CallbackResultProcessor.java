/*
 * Accepts only CallbackResultMode messages and queues each one as a CallbackResultTask on the
 * executor i_2.a. Other message types, the context and the data callback are ignored.
 */
package com.heytap.mcssdk.f;

import android.content.Context;

import com.heytap.mcssdk.utils.i_2;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;

import push.CallbackResultMode;

public class CallbackResultProcessor implements MessageProcessor {
    @Override
    public final void process(Context context, BaseMode baseMode, IDataMessageCallBackService iDataMessageCallBackService) {
        // The type check guards the cast below.
        if (baseMode.getType() == CallbackResultMode.TYPE) {
            CallbackResultMode callbackResultMode = (CallbackResultMode) baseMode;
            callbackResultMode.toString();
            i_2.a.execute(new CallbackResultTask(this, callbackResultMode));
        }
    }
}
