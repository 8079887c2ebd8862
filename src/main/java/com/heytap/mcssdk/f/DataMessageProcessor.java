/*
 * Accepts only DataMessage modes and posts each one, with its context and callback, as a
 * DataMessageTask on i_2.b. Other message types are ignored.
 */
package com.heytap.mcssdk.f;

import android.content.Context;

import com.heytap.mcssdk.utils.i_2;
import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.BaseMode;
import com.heytap.msp.push.mode.DataMessage;

public class DataMessageProcessor implements MessageProcessor {
    @Override
    public final void process(Context context, BaseMode baseMode, IDataMessageCallBackService iDataMessageCallBackService) {
        // The type check guards the cast below, which would throw for any other BaseMode.
        if (baseMode.getType() == DataMessage.TYPE) {
            DataMessage dataMessage = (DataMessage) baseMode;
            // With no callback the message is dropped, even command 1, which DataMessageTask handles
            // without the callback.
            if (iDataMessageCallBackService != null) {
                i_2.b.post(new DataMessageTask(this, dataMessage, context, iDataMessageCallBackService));
            }
        }
    }
}
