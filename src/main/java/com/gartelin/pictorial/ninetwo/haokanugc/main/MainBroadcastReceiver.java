/*
 * Handles system broadcasts about volume, Wi-Fi and connectivity. Volume broadcasts only update a
 * throttled static timestamp, and Wi-Fi broadcasts are only logged. A connectivity broadcast sets
 * the static networkAvailable flag from the network type. It then reschedules networkCheckTask one
 * second later on the shared main handler, cancelling any pending run first. As a result, a burst
 * of broadcasts ends in a single postNetworkStatus call, which publishes an EventConnectNetwork on
 * the default EventBus.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.main;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Parcelable;

import com.cyberia.gartelin.event.EventConnectNetwork;

import unnamed.ClickUtils;
import unnamed.MainHandlerHolder;
import unnamed.DebugLog;
import org.greenrobot.eventbus.EventBus;

public class MainBroadcastReceiver extends BroadcastReceiver {

    public Context context;
    public static final String VOLUME_CHANGED_ACTION = "android.media.VOLUME_CHANGED_ACTION";

    public static long lastVolumeChangeTime = 0;

    /**
     * Volatile so that writes made in onReceive are visible on other threads. It is true only when
     * the last connectivity broadcast reported Wi-Fi.
     */
    public static volatile boolean networkAvailable = true;

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        this.context = context;
        if (VOLUME_CHANGED_ACTION.equals(action)) {
            long now = System.currentTimeMillis();
            // 500ms 内的重复音量广播不更新时间
            if (now - lastVolumeChangeTime > 500) {
                // For example, broadcasts at 1000, 1300 and 1600 ms: 1000 is stored, 1300 is
                // skipped because it is only 300 ms later, and 1600 is stored because it is 600 ms
                // after 1000.
                lastVolumeChangeTime = now;
            }
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                DebugLog.log("netstatus", "wifi已关闭");
            } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                DebugLog.log("netstatus", "wifi已开启");
            } else if (wifiState == WifiManager.WIFI_STATE_ENABLING) {
                DebugLog.log("netstatus", "wifi开启中");
            } else if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
                DebugLog.log("netstatus", "wifi关闭中");
            }
        } else if(WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())){
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                DebugLog.log("netstatus", "wifi parcelableExtra不为空");
                NetworkInfo networkInfo = (NetworkInfo)parcelableExtra;
                NetworkInfo.State state = networkInfo.getState();
                // Only CONNECTED counts as connected, so CONNECTING and every other state take the
                // not-connected branch.
                boolean isConnected = state == NetworkInfo.State.CONNECTED;
                if (isConnected) {
                    DebugLog.log("netstatus", "wifi 已连接网络");
                    if (networkInfo.isAvailable()) {
                        DebugLog.log("netstatus", "wifi 已连接网络，并且可用");
                    } else {
                        DebugLog.log("netstatus", "wifi 已连接网络，但不可用");
                    }
                } else {
                    DebugLog.log("netstatus", "wifi 未连接网络");
                }
            }else {
                DebugLog.log("netstatus", "wifi parcelableExtra为空");
            }
        } else if(ConnectivityManager.CONNECTIVITY_ACTION.equals(action)){
            // A missing extra defaults to TYPE_NONE, which falls into the else branch and is
            // logged as mobile.
            int networkType = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, ConnectivityManager.TYPE_NONE);
            if (networkType == ConnectivityManager.TYPE_WIFI) {
                DebugLog.log("netstatus", "总网络 连接的是wifi网络 , " + toString());
                networkAvailable = true;
            } else {
                DebugLog.log("netstatus", "总网络 连接的是移动网络 , " + toString());
                networkAvailable = false;
            }

            // Each new connectivity broadcast restarts the one-second wait, so only the last
            // broadcast in a burst triggers a check.
            MainHandlerHolder.handler.removeCallbacks(networkCheckTask);
            MainHandlerHolder.handler.postDelayed(networkCheckTask, 1000);
        }
    }

    /**
     * Kept in a field so that removeCallbacks gets the same instance that was posted. A fresh
     * lambda per broadcast would not match the pending one.
     */
    public final Runnable networkCheckTask = () -> {
        postNetworkStatus();
    };

    public static void postNetworkStatus() {
        // The event takes its value from ClickUtils, not from networkAvailable, and is posted even
        // when nothing changed.
        boolean netWorkAvailable = ClickUtils.isNetworkAvailable();
        EventConnectNetwork event = new EventConnectNetwork();
        if (netWorkAvailable) {
            event.setNetWorkAvailable(true);
        } else {
            event.setNetWorkAvailable(false);
        }

        EventBus.getDefault().post(event);
    }


}
