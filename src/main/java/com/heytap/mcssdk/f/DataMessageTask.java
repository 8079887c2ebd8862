/*
 * Runs one posted data message. For command 1 it cancels the notification whose id the message
 * carries and reports the message as a statistics event; for every other command it hands the
 * message and context to the callback. A null context is checked only on the command 1 path, where
 * it skips all work.
 */
package com.heytap.mcssdk.f;

import android.app.NotificationManager;
import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Posted by DataMessageProcessor. It either forwards a data message to the callback or, for command 1, handles it
 * here without the callback.
 */
class DataMessageTask implements Runnable {
    public final DataMessageProcessor processor;
    public final Context context;
    public final DataMessage message;
    public final IDataMessageCallBackService callback;

    public DataMessageTask(DataMessageProcessor dataMessageHandler, DataMessage dataMessage, Context context2, IDataMessageCallBackService iDataMessageCallBackService) {
        this.processor = dataMessageHandler;
        this.message = dataMessage;
        this.context = context2;
        this.callback = iDataMessageCallBackService;
    }

    @Override
    public final void run() {
        DataMessage dataMessage = this.message;
        int msgCommand = dataMessage.getMsgCommand();
        Context context2 = this.context;
        // Command 1 never reaches the callback, even though the processor still requires the
        // callback to be non-null before posting.
        if (msgCommand != 1) {
            this.callback.processMessage(context2, dataMessage);
            return;
        }
        DataMessageProcessor dataMessageHandler = this.processor;
        dataMessageHandler.getClass();
        if (context2 != null) {
            dataMessage.getStatisticsExtra();
            dataMessage.getNotifyID();
            dataMessage.getTaskID();
            ((NotificationManager) context2.getSystemService("notification")).cancel(dataMessage.getNotifyID());
            // The event map holds one entry: the message's event id mapped to a list containing
            // just this message.
            HashMap hashMap = new HashMap();
            ArrayList arrayList = new ArrayList();
            arrayList.add(dataMessage);
            hashMap.put(dataMessage.getEventId(), arrayList);
            StatisticUtils.statisticEvent(context2, hashMap);
        }
    }
}
