// Stand-in for HMS push (com.huawei.hms.push) RemoteMessage: one message as HMS Core hands it to the app,
// read from the Bundle of its intent: "data" (the payload text), "from", "to", "message_id", "sent_time",
// "message_type", "ttl" and "device_token"; a notification message also has "notify_title",
// "notify_body" and "notify_intent_uri" (the page its click opens).
package com.huawei.hms.push;

import android.os.Bundle;
import android.text.TextUtils;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RemoteMessage {
    private final Bundle bundle;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle == null ? new Bundle() : new Bundle(bundle);
    }

    public String getData() {
        return bundle.getString("data");
    }

    /** The payload as key/value pairs when it is a JSON object; empty otherwise. */
    public Map<String, String> getDataOfMap() {
        Map<String, String> map = new HashMap<>();
        String data = getData();
        if (TextUtils.isEmpty(data)) {
            return map;
        }
        try {
            JSONObject json = new JSONObject(data);
            Iterator<String> keys = json.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                map.put(key, json.optString(key));
            }
        } catch (Exception e) {
            // not a JSON object: no pairs
        }
        return map;
    }

    public String getFrom() {
        return bundle.getString("from");
    }

    public String getTo() {
        return bundle.getString("to");
    }

    public String getMessageId() {
        return bundle.getString("message_id");
    }

    public long getSentTime() {
        return bundle.getLong("sent_time");
    }

    public String getMessageType() {
        return bundle.getString("message_type");
    }

    public int getTtl() {
        return bundle.getInt("ttl");
    }

    public String getToken() {
        return bundle.getString("device_token");
    }

    String getNotifyTitle() {
        return bundle.getString("notify_title");
    }

    String getNotifyBody() {
        return bundle.getString("notify_body");
    }

    String getNotifyIntentUri() {
        return bundle.getString("notify_intent_uri");
    }
}
