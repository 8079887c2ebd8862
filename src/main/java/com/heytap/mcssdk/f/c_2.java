package com.heytap.mcssdk.f;

import android.app.NotificationManager;
import android.content.Context;

import com.heytap.msp.push.callback.IDataMessageCallBackService;
import com.heytap.msp.push.mode.DataMessage;
import com.heytap.msp.push.statis.StatisticUtils;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Posted by d_2. It either forwards a data message to the callback or, for command 1, handles it
 * here without the callback.
 */
class c_2 implements Runnable {
    public final d_2 d;
    public final Context b;
    public final DataMessage a;
    public final IDataMessageCallBackService c;

    public c_2(d_2 dataMessageHandler, DataMessage dataMessage, Context context2, IDataMessageCallBackService iDataMessageCallBackService) {
        this.d = dataMessageHandler;
        this.a = dataMessage;
        this.b = context2;
        this.c = iDataMessageCallBackService;
    }

    @Override
    public final void run() {
        DataMessage dataMessage = this.a;
        int msgCommand = dataMessage.getMsgCommand();
        Context context2 = this.b;
        // Every command other than 1 goes to the callback; command 1 never reaches it.
        if (msgCommand != 1) {
            this.c.processMessage(context2, dataMessage);
            return;
        }
        d_2 dataMessageHandler = this.d;
        dataMessageHandler.getClass();
        // With a null context, command 1 does nothing at all.
        if (context2 != null) {
            dataMessage.getStatisticsExtra();
            dataMessage.getNotifyID();
            dataMessage.getTaskID();
            ((NotificationManager) context2.getSystemService("notification")).cancel(dataMessage.getNotifyID());
            HashMap hashMap = new HashMap();
            ArrayList arrayList = new ArrayList();
            arrayList.add(dataMessage);
            hashMap.put(dataMessage.getEventId(), arrayList);
            StatisticUtils.statisticEvent(context2, hashMap);
        }
    }
}
