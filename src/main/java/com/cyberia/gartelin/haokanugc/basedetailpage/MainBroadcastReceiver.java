/*
 * Receives system broadcasts for volume changes, Wi-Fi on/off, Wi-Fi connection state and general
 * connectivity, and logs the Wi-Fi states under the "netstatus" tag. Only the connectivity
 * broadcast changes shared state: it sets the static isWifi flag and schedules networkCheckTask on
 * the application's main handler. That task runs one second later and checks reachability through
 * HttpStatusManager, using the context saved by the latest onReceive. It then posts an
 * EventConnectNetwork carrying the result on the default EventBus.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Parcelable;

import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.http.HttpStatusManager;

import unnamed.Logger;
import org.greenrobot.eventbus.EventBus;
import com.cyberia.gartelin.event.EventConnectNetwork;

public class MainBroadcastReceiver extends BroadcastReceiver {

    public final static String volumeChangedAction = "android.media.VOLUME_CHANGED_ACTION"; //监听音量变化action
    /**
     * Static, so the 500 ms throttle in onReceive is shared by every receiver instance. The value
     * only moves forward when more than 500 ms have passed since the last recorded change: with a
     * record at T, events at T+300 and T+600 leave it at T and then set it to T+600.
     */
    private static long lastVolumeChangeTime; //上次音量改变时间

    /**
     * Volatile, so a write from onReceive is visible to any thread that reads it. Stays true until
     * the first connectivity broadcast arrives.
     */
    public static volatile boolean isWifi = true;
    /**
     * Replaced on every broadcast, so networkCheckTask checks with the context of the latest
     * broadcast.
     */
    private Context context;

    /**
     * Returns null before the given receiver's first onReceive.
     */
    public static Context getReceiverContext(MainBroadcastReceiver mainBroadcastReceiver) {
        return mainBroadcastReceiver.context;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        this.context = context;

        if (volumeChangedAction.equals(action)) {
            long currentTimeMillis = System.currentTimeMillis();
            if (currentTimeMillis - lastVolumeChangeTime > 500L) {
                lastVolumeChangeTime = currentTimeMillis;
            }
        } else if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {//监听wifi的打开与关闭，与wifi的连接无关
            int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
            if (wifiState == WifiManager.WIFI_STATE_DISABLED) {
                Logger.log("netstatus", "wifi已关闭");
            } else if (wifiState == WifiManager.WIFI_STATE_ENABLED) {
                Logger.log("netstatus", "wifi已开启");
            } else if (wifiState == WifiManager.WIFI_STATE_ENABLING) {
                Logger.log("netstatus", "wifi开启中");
            } else if (wifiState == WifiManager.WIFI_STATE_DISABLING) {
                Logger.log("netstatus", "wifi关闭中");
            }
        } else if (WifiManager.NETWORK_STATE_CHANGED_ACTION.equals(intent.getAction())) {//监听wifi的连接状态
            Parcelable parcelableExtra = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (null != parcelableExtra) {
                Logger.log("netstatus", "wifi parcelableExtra不为空");
                // 获取联网状态的NetworkInfo对象
                NetworkInfo networkInfo = (NetworkInfo) parcelableExtra;
                // 获取联网状态
                State state = networkInfo.getState();
                // 判断是否联网
                boolean isConnected = state == State.CONNECTED;
                if (isConnected) {
                    Logger.log("netstatus", "wifi " + "已连接网络");
                    boolean isAvailable = networkInfo.isAvailable();
                    if (isAvailable) {
                        Logger.log("netstatus", "wifi " + "已连接网络，并且可用");
                    } else {
                        Logger.log("netstatus", "wifi " + "已连接网络，但不可用");
                    }
                } else {
                    Logger.log("netstatus", "wifi " + "未连接网络");
                }
            } else {
                Logger.log("netstatus", "wifi parcelableExtra为空");
            }
        } else if (ConnectivityManager.CONNECTIVITY_ACTION.equals(action)) {//这个action是联网监听，能监听到数据流量与wifi状态
            // A missing extra gives -1 and falls into the mobile branch. Value 1 is
            // ConnectivityManager.TYPE_WIFI, and any other type is treated as mobile.
            int type = intent.getIntExtra(ConnectivityManager.EXTRA_NETWORK_TYPE, -1);
            if (type == 1) {
                Logger.log("netstatus", "总网络 " + "连接的是wifi网络" + " , " + toString());
                isWifi = true;
            } else {
                Logger.log("netstatus", "总网络 " + "连接的是移动网络" + " , " + toString());
                isWifi = false;
            }
            Handler h = GarteLinApplication.mainHandler;
            // Removing the task before posting it again debounces the check: a burst of
            // connectivity broadcasts within one second yields one check, one second after the
            // last broadcast.
            h.removeCallbacks(networkCheckTask);
            h.postDelayed(networkCheckTask, 1000);
        }
    }

    /**
     * A non-static inner instance, so it can read this receiver's context. Posting the same
     * instance each time is what lets removeCallbacks cancel the pending run.
     */
    private Runnable networkCheckTask =new Runnable() {
        @Override
        public void run() {
            boolean flag = HttpStatusManager.checkNetWorkConnect(MainBroadcastReceiver.this.context);
            EventConnectNetwork networkConnectedEvent = new EventConnectNetwork();
            if (flag) {
                networkConnectedEvent.setNetWorkAvailable(true);
            } else {
                networkConnectedEvent.setNetWorkAvailable(false);
            }
            EventBus.getDefault().post(networkConnectedEvent);
        }
    };

}
