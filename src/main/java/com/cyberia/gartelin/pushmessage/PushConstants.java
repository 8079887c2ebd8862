/*
 * Push settings shared by PushHelper. The AppKey, message secret and channel feed both preInit and
 * init, and the remaining pairs go to two vendor channel registrations.
 */
package com.cyberia.gartelin.pushmessage;

public class PushConstants {

    public static final String APP_KEY = "YOUR_UMENG_APP_KEY";
    public static final String MESSAGE_SECRET = "YOUR_UMENG_MESSAGE_SECRET";
    public static final String CHANNEL = "新消息通知";

    public static final String MI_ID = "YOUR_MI_APP_ID";//小米
    public static final String MI_KEY = "YOUR_MI_APP_KEY";//小米

    public static final String OPPO_KEY = "YOUR_OPPO_APP_KEY";//OPPO
    public static final String OPPO_SECRET = "YOUR_OPPO_APP_SECRET";//OPPO

}
