// Stand-in for Umeng push (com.umeng.message) PushAgent. register() makes the device token here (no push
// server can be reached), marks the channel connected and reports the token on the main thread. Messages
// and notification clicks arrive only when a caller hands them in (deliverMessage, clickNotification); they
// go to the registered message handler and notification click handler as the SDK gives them.
package com.umeng.message;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.api.UPushConnectStateListener;
import com.umeng.message.api.UPushRegisterCallback;
import com.umeng.message.entity.UMessage;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, String> aliases = new LinkedHashMap<>();
    private String registrationId;
    private boolean appStarted;
    private boolean connected;
    private boolean jobHeartbeat;
    private boolean alarmHeartbeat;
    private boolean accsHeartbeat;
    private int displayNotificationNumber;
    private boolean notificationOnForeground = true;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler();
    private UPushConnectStateListener connectStateListener;

    private PushAgent(Context context) {
        this.context = context;
    }

    /** One agent per application; a new application (a new process) gets a new agent. */
    public static synchronized PushAgent getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) instance = new PushAgent(app);
        return instance;
    }

    public void onAppStart() {
        appStarted = true;
    }

    public void register(UPushRegisterCallback callback) {
        mainHandler.post(() -> {
            if (registrationId == null) {
                registrationId = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.nanoTime());
            }
            setConnected(true);
            callback.onSuccess(registrationId);
        });
    }

    /** The device token after a successful register, else null. */
    public String getRegistrationId() {
        return registrationId;
    }

    public boolean isConnected() {
        return connected;
    }

    public void setConnectStateListener(UPushConnectStateListener listener) {
        connectStateListener = listener;
    }

    public void setEnableJobHeartbeat(boolean enable) {
        jobHeartbeat = enable;
    }

    public void setEnableAlarmHeartbeat(boolean enable) {
        alarmHeartbeat = enable;
    }

    public void setAccsHeartbeatEnable(boolean enable) {
        accsHeartbeat = enable;
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public UmengMessageHandler getMessageHandler() {
        return messageHandler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public UmengNotificationClickHandler getNotificationClickHandler() {
        return notificationClickHandler;
    }

    /** Binds [alias] of [type] to this device; the result comes back on the main thread. */
    public void setAlias(String alias, String type, UTrack.ICallBack callback) {
        mainHandler.post(() -> {
            boolean ok = registrationId != null;
            if (ok) aliases.put(type, alias);
            if (callback != null) callback.onMessage(ok, ok ? "" : "not registered");
        });
    }

    /** Adds [alias] of [type] to this device, as setAlias; the result comes back on the main thread. */
    public void addAlias(String alias, String type, UTrack.ICallBack callback) {
        setAlias(alias, type, callback);
    }

    /** How many of the app's push notifications stay in the status bar at most (0 = no limit). */
    public void setDisplayNotificationNumber(int number) {
        displayNotificationNumber = number;
    }

    /** Whether a notification message is shown while the app is in the foreground. */
    public void setNotificationOnForeground(boolean show) {
        notificationOnForeground = show;
    }

    /** Unbinds [alias] of [type] from this device; the result comes back on the main thread. */
    public void deleteAlias(String alias, String type, UTrack.ICallBack callback) {
        mainHandler.post(() -> {
            boolean removed = alias != null && alias.equals(aliases.get(type));
            if (removed) aliases.remove(type);
            if (callback != null) callback.onMessage(removed, removed ? "" : "alias not bound");
        });
    }

    /** The alias bound for [type], or null. */
    public String getAlias(String type) {
        return aliases.get(type);
    }

    /** A push message reaching this device: handed to the message handler on the main thread. */
    public void deliverMessage(UMessage msg) {
        UmengMessageHandler handler = messageHandler;
        if (handler != null) mainHandler.post(() -> handler.handleMessage(context, msg));
    }

    /** The user tapping the notification of [msg]: handed to the notification click handler on the main thread. */
    public void clickNotification(UMessage msg) {
        UmengNotificationClickHandler handler = notificationClickHandler;
        if (handler != null) mainHandler.post(() -> handler.handleMessage(context, msg));
    }

    /** The push channel connecting or dropping: reported to the connect state listener. */
    public void setConnected(boolean isConnected) {
        if (connected == isConnected) return;
        connected = isConnected;
        if (connectStateListener != null) connectStateListener.onConnectStateChanged(isConnected);
    }
}
