// Stand-in for Umeng's common SDK (com.umeng.commonsdk) UMConfigure: keeps the app key, channel, device
// type and push secret given to init. getOaid answers null: the OAID comes from the phone maker's MSA
// service, which this device does not have.
package com.umeng.commonsdk;

import android.content.Context;

import com.umeng.commonsdk.listener.OnGetOaidListener;

public class UMConfigure {
    public static final int DEVICE_TYPE_PHONE = 1;

    private static volatile boolean logEnabled;
    private static volatile boolean initialized;
    private static volatile String appKey;
    private static volatile String channel;
    private static volatile String pushSecret;

    private UMConfigure() {
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void init(Context context, String key, String channelName, int deviceType, String secret) {
        appKey = key;
        channel = channelName;
        pushSecret = secret;
        initialized = true;
    }

    /** Pre-initialisation (before the user's consent): keeps the app key and channel, sends nothing. */
    public static void preInit(Context context, String key, String channelName) {
        appKey = key;
        channel = channelName;
    }

    /** Whether init has run in this process. */
    public static boolean getInitStatus() {
        return initialized;
    }

    /** The channel given to init, or null before init. */
    public static String getChannel() {
        return channel;
    }

    public static void getOaid(Context context, OnGetOaidListener listener) {
        listener.onGetOaid(null);
    }
}
