/*
 * Routes one callback result to listeners kept on the b_2 singleton. Commands 12287, 12298, 12306,
 * 12309, 12289 and 12290 go to the ICallBackResultService in field g, and 12316 to 12318 go to the
 * notification switch listeners h and i. Nothing is delivered when e() returns null or g is null,
 * and that also stops the notification commands even though they never use g. An id that matches
 * no branch is dropped.
 */
package com.heytap.mcssdk.f;

import android.text.TextUtils;

import com.heytap.msp.push.callback.ICallBackResultService;
import com.heytap.msp.push.callback.IGetAppNotificationCallBackService;
import com.heytap.msp.push.callback.ISetAppNotificationCallBackService;

import push.CallbackResultMode;

/**
 * Delivers one CallbackResultMode to the callbacks held by the instance from
 * com.heytap.mcssdk.b_2.e(), choosing the callback by commandId. CallbackResultProcessor runs it
 * on the executor i_2.a.
 */
class CallbackResultTask implements Runnable {
    /**
     * The result to deliver, set once by the constructor and read only in run.
     */
    public final CallbackResultMode result;

    /**
     * The processor argument is not kept, because the task needs only the result.
     */
    public CallbackResultTask(CallbackResultProcessor callbackResultHandler, CallbackResultMode callbackResultMode) {
        this.result = callbackResultMode;
    }

    @Override
    public final void run() {
        com.heytap.mcssdk.b_2 instance = com.heytap.mcssdk.b_2.e();
        if (instance != null) {
            ICallBackResultService iCallBackResultService = instance.g;
            if (iCallBackResultService != null) {
                CallbackResultMode callbackResultMode = this.result;
                int commandId = callbackResultMode.commandId;
                // The if chain and the switch are checked in order, and each branch returns or
                // breaks, so at most one listener method runs per task.
                if (commandId == 12287) {
                    iCallBackResultService.onError(callbackResultMode.resultCode, callbackResultMode.content, callbackResultMode.extra1, callbackResultMode.extra2);
                    return;
                }
                if (commandId == 12298) {
                    iCallBackResultService.onSetPushTime(callbackResultMode.resultCode, callbackResultMode.content);
                    return;
                }
                // Status reported when the content is missing or not a number
                int status = -1;
                if (commandId == 12306) {
                    int resultCode = callbackResultMode.resultCode;
                    String content = callbackResultMode.content;
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            // For content "3" the status is 3; for "abc", an empty string or null
                            // it stays -1.
                            status = Integer.parseInt(content);
                        } catch (NumberFormatException e) {
                            e.getMessage();
                        }
                    }
                    iCallBackResultService.onGetPushStatus(resultCode, status);
                    return;
                }
                // Same parsing as the branch above, so unreadable content also reports -1 here.
                if (commandId == 12309) {
                    int resultCode = callbackResultMode.resultCode;
                    String content = callbackResultMode.content;
                    if (!TextUtils.isEmpty(content)) {
                        try {
                            status = Integer.parseInt(content);
                        } catch (NumberFormatException e) {
                            e.getMessage();
                        }
                    }
                    iCallBackResultService.onGetNotificationStatus(resultCode, status);
                    return;
                }
                if (commandId == 12289) {
                    int resultCode = callbackResultMode.resultCode;
                    if (resultCode == 0) {
                        // Only resultCode 0 stores the content on f, and it does so before
                        // onRegister runs, so a listener that reads f sees the new value; a
                        // nonzero code leaves f as it was.
                        instance.f = callbackResultMode.content;
                    }
                    iCallBackResultService.onRegister(resultCode, callbackResultMode.content, callbackResultMode.extra1, callbackResultMode.extra2);
                    return;
                }
                if (commandId == 12290) {
                    iCallBackResultService.onUnRegister(callbackResultMode.resultCode, callbackResultMode.extra1, callbackResultMode.extra2);
                    return;
                }
                switch (commandId) {
                    case 12316:
                    // 12316 and 12317 share one branch and pass only resultCode to h, and a null h
                    // drops the result.
                    case 12317: {
                        ISetAppNotificationCallBackService iSetAppNotificationCallBackService = instance.h;
                        if (iSetAppNotificationCallBackService != null) {
                            iSetAppNotificationCallBackService.onSetAppNotificationSwitch(callbackResultMode.resultCode);
                        }
                        break;
                    }
                    case 12318: {
                        int switchState = 0;
                        try {
                            // Unlike the status branches, there is no isEmpty check and the
                            // default is 0, not -1. parseInt(null) and parseInt("") both throw, so
                            // null, "" and "x" all give 0, while "1" gives 1.
                            switchState = Integer.parseInt(callbackResultMode.content);
                        } catch (Exception e) {
                            // a missing or malformed value is reported as 0
                        }
                        IGetAppNotificationCallBackService iGetAppNotificationCallBackService = instance.i;
                        if (iGetAppNotificationCallBackService != null) {
                            iGetAppNotificationCallBackService.onGetAppNotificationSwitch(callbackResultMode.resultCode, switchState);
                        }
                        break;
                    }
                    default:
                        break;
                }
            }
        }
    }
}
