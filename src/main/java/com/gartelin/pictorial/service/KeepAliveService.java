/*
 * Keeps a background service that reacts to two outside events: the system auto play setting
 * changing, and the default network becoming a validated Wi-Fi network. onCreate registers both
 * listeners and onDestroy removes them. A setting change stops auto play and resets stored state
 * when it is turned off, and refreshes cards when card mode is shown. Each new Wi-Fi connection
 * enqueues one delayed UpdateWork and reloads the URL config. The needLoadOnWifi flag, shared by
 * the network callbacks, keeps one Wi-Fi session from loading twice.
 */
package com.gartelin.pictorial.service;

import android.app.Service;
import android.content.Intent;
import android.database.ContentObserver;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.Settings;

import androidx.work.Data;
import androidx.work.WorkManager;

import com.gartelin.pictorial.http.UpdateWork;

import java.util.concurrent.TimeUnit;

import unnamed.AppContext;
import unnamed.AutoPlayController;
import unnamed.CardManager;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import unnamed.PictorialModeManager;
import unnamed.Prefs;
import unnamed.SettingsHelper;
import unnamed.ShowMode;
import unnamed.UrlConfigLoader;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.work.OneTimeWorkRequest;

public class KeepAliveService extends Service {
    public static final String TAG = "KeepAliveService";
    /**
     * Cleared only when a validated Wi-Fi network triggers a load. It is set again when the
     * network is unvalidated, is not Wi-Fi, or is lost.
     */
    public boolean needLoadOnWifi = true;//wifi断开后重新连才需要换图

    /**
     * Null whenever no callback is registered. Both register and unregister test it, so repeated
     * calls neither register twice nor unregister a callback that was never added.
     */
    public ConnectivityManager.NetworkCallback networkCallback;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returns an empty Binder that offers no methods to clients.
        return new Binder();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        LogHelper.warn(TAG, "onCreate");
        // Network registration has its own try/catch, so a failure there only logs and the
        // observer below is still registered.
        registerNetworkListener();
        LogHelper.debug(TAG, "registerContentObserver:oplus_customize_pictorial_auto_play");
        // Passing false watches only this exact setting URI. The observer's Handler is on the main
        // looper, so onChange runs on the UI thread.
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor("oplus_customize_pictorial_auto_play"), false, autoPlayObserver);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.warn(TAG, "onDestroy");
        unregisterNetworkListener();
        // Mirrors onCreate, so a recreated service does not stack observers.
        getContentResolver().unregisterContentObserver(autoPlayObserver);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        LogHelper.warn(TAG, "onStartCommand");
        // Keeps the framework's default start behaviour; the command intent is not read.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 自动播放设置的观察者
     */
    public ContentObserver autoPlayObserver = new ContentObserver(new Handler(Looper.getMainLooper())) {
        // Time of the last handled change. Changes within 5 seconds of it are dropped unless they
        // turn auto play off.
        public long lastChangeTime = 0;

        @Override
        public void onChange(boolean selfChange) {
            // Runs before the time check, so even a dropped change clears the auto play flag.
            Prefs.setAutoPlayFlag(getApplicationContext(), false);
            // For example, a second change 3 s after a handled one is ignored unless it turns auto
            // play off, while one at 6 s is handled.
            int isOpen = SettingsHelper.getSystemInt(getApplicationContext(), "oplus_customize_pictorial_auto_play");
            if (isOpen == 0 || System.currentTimeMillis() - lastChangeTime > 5000) {
                // An off change also restarts the 5 s window, so an on change 2 s after turning
                // off is dropped.
                lastChangeTime = System.currentTimeMillis();
                // Turning off stops playback and resets the stored count and state before the card
                // refresh below.
                if (isOpen == 0){
                    AutoPlayController.getInstance().stop();
                    Prefs.saveCount(getApplicationContext(), 0);
                    Prefs.saveState(getApplicationContext(), 1, 1);
                }
                // Treated as enabled when no value is stored.
                boolean isPictorials = Prefs.isPictorialEnabled(getApplicationContext(), true);
                LogHelper.debug(TAG, "oplus_customize_pictorial_auto_play onChange state:" + isOpen + " ,isPictorial " + isPictorials);
                // Cards are refreshed only when the current show mode is card mode.
                if (isPictorials && PictorialModeManager.getInstance().getShowMode() == ShowMode.SHOW_CARD ){
                    CardManager.getInstance().refresh();
                }
                super.onChange(selfChange);
            }

        }
    };


    /**
     * 监听wifi连接成功后
     */
    public final void registerNetworkListener() {


        // Any Throwable is logged and swallowed, so a registration failure cannot crash onCreate.
        try {
            LogHelper.warn(TAG, "regist network listener");
            ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.get().getSystemService(CONNECTIVITY_SERVICE);
            if (connectivityManager == null) return;
            // The callback is built and registered once and reused until unregister clears it.
            if (networkCallback == null) {
                networkCallback = new ConnectivityManager.NetworkCallback() {

                    // 网络可用的回调
                    @Override
                    public void onAvailable(@NonNull Network network) {
                        super.onAvailable(network);
                        LogHelper.info(TAG, "网络已连接");
                    }

                    @Override
                    public void onCapabilitiesChanged(@NonNull Network network, @
                            NonNull NetworkCapabilities networkCapabilities) {
                        super.onCapabilitiesChanged(network, networkCapabilities);
                        LogHelper.info(TAG, "网络 onCapabilitiesChanged");
                        // VALIDATED means the system confirmed internet access, so a Wi-Fi network
                        // without internet does not trigger a load.
                        boolean isConnect = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
                        if (isConnect) {
                            if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)){
                                // The flag is cleared before the work starts, so repeated
                                // capability callbacks on the same Wi-Fi session load only once.
                                if (needLoadOnWifi) {
                                    needLoadOnWifi = false;
                                    LogHelper.info(TAG, "WIFI网络连接");
                                    // On failure the error is logged and the flag stays false, so
                                    // the load is not retried until the network drops or changes.
                                    try{
                                        // The work is enqueued with a 10 s delay, while the URL
                                        // config load runs at once on the callback thread.
                                        triggerUpdateWork();
                                        UrlConfigLoader.getInstance().load();
                                    }catch (Throwable e){
                                        LogHelper.error(TAG, "load url exception ", e);
                                    }
                                }
                            }else {
                                LogHelper.info(TAG, "WIFI断开");
                                //wifi、移动数据切换时，wifi需要重连
                                needLoadOnWifi = true;
                            }
                        }else {
                            // An unvalidated network, for example Wi-Fi without internet, allows
                            // the next validated Wi-Fi to load again.
                            needLoadOnWifi = true;
                        }
                    }

                    // 网络不可用的回调
                    @Override
                    public void onLost(@NonNull Network network) {
                        super.onLost(network);
                        LogHelper.info(TAG, "网络已断开");
                        needLoadOnWifi = true;
                    }
                };
                // Follows the system default network, so a switch from Wi-Fi to mobile data
                // arrives as mobile capabilities and hits the not-Wi-Fi branch.
                connectivityManager.registerDefaultNetworkCallback(networkCallback);
            }

        }catch (Throwable e){
            LogHelper.error(TAG, "regist", e);
        }
    }


    /**
     * 解除监听
     */
    public final void unregisterNetworkListener() {
        try {
            LogHelper.warn(TAG, "unRegist network listener");
            ConnectivityManager connectivityManager = (ConnectivityManager) AppContext.get().getSystemService(CONNECTIVITY_SERVICE);
            if (connectivityManager == null) return;
            if (networkCallback != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
                // Clearing the field lets a later registerNetworkListener build and register a
                // fresh callback.
                networkCallback = null;
            }
        }catch (Throwable e){
            LogHelper.error(TAG, "unRegist", e);
        }
    }


    /**
     * Marks the work input with update_type auto_network.
     */
    public final Data buildUpdateInputData(){
        Data.Builder dataBuilder = new Data.Builder();
        dataBuilder.putString("update_type", "auto_network");
        return dataBuilder.build();
    }

    public final void triggerUpdateWork() {
        LogHelper.warn(TAG, "updateImg network");

        // Each call enqueues a new, non-unique request that starts after 10 s, so two calls queue
        // two runs.
        OneTimeWorkRequest request = new OneTimeWorkRequest.Builder(UpdateWork.class).setInputData(buildUpdateInputData()).setInitialDelay(10, TimeUnit.SECONDS).build();
        WorkManager.getInstance(getApplicationContext()).beginWith(request).enqueue();
    }


}
