// Stand-in for Umeng push (com.umeng.message) UmengNotifyClick, the helper of the activity that a vendor
// channel's notification opens: it reads the message from that activity's intent (each String extra becomes
// an entry of UMessage.extra; an intent without extras carries no message) and hands it to onMessage.
package com.umeng.message;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.umeng.message.entity.UMessage;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class UmengNotifyClick {

    public void onCreate(Activity activity, Intent intent) {
        onMessage(readMessage(intent));
    }

    public void onNewIntent(Intent intent) {
        onMessage(readMessage(intent));
    }

    protected abstract void onMessage(UMessage msg);

    private static UMessage readMessage(Intent intent) {
        Bundle extras = intent == null ? null : intent.getExtras();
        if (extras == null || extras.isEmpty()) return null;
        Map<String, String> extra = new LinkedHashMap<>();
        for (String key : extras.keySet()) {
            Object value = extras.get(key);
            if (value instanceof String) extra.put(key, (String) value);
        }
        UMessage msg = new UMessage();
        msg.after_open = UMessage.NOTIFICATION_GO_CUSTOM;
        msg.extra = extra;
        return msg;
    }
}
