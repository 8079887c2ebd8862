// Stand-in for Umeng push (com.umeng.message) UMessage: one push message with the fields the SDK fills
// from the message body: display_type "notification" or "custom", after_open "go_app", "go_url",
// "go_activity" or "go_custom", title, text, custom and the extra key/value pairs.
package com.umeng.message.entity;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Map;

public class UMessage {
    public static final String DISPLAY_TYPE_NOTIFICATION = "notification";
    public static final String DISPLAY_TYPE_CUSTOM = "custom";
    public static final String NOTIFICATION_GO_APP = "go_app";
    public static final String NOTIFICATION_GO_CUSTOM = "go_custom";

    public String msg_id;
    public String display_type = DISPLAY_TYPE_NOTIFICATION;
    public String after_open = NOTIFICATION_GO_APP;
    public String title;
    public String text;
    public String custom;
    public Map<String, String> extra;

    public UMessage() {
    }

    /** The message as the SDK keeps it: its fields (those set) and the extra pairs under "extra". */
    public JSONObject getRaw() {
        JSONObject raw = new JSONObject();
        try {
            raw.putOpt("msg_id", msg_id);
            raw.putOpt("display_type", display_type);
            raw.putOpt("after_open", after_open);
            raw.putOpt("title", title);
            raw.putOpt("text", text);
            raw.putOpt("custom", custom);
            if (extra != null) {
                raw.put("extra", new JSONObject(extra));
            }
        } catch (JSONException e) {
            // values are strings: nothing to refuse
        }
        return raw;
    }
}
