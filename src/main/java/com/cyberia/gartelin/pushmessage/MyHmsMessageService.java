/*
 * Handles Huawei push callbacks for two jobs: applying a wallpaper that arrives in a message, and
 * reporting a refreshed push token to the server. A message's data string is parsed as JSON into
 * an image bean, which is passed to a WallpaperSetter. Token refreshes read the stored push bind
 * state and upload the token only when that state is positive. Both the WallpaperSetter and the
 * PushTokenBindApi are created on first use, kept in fields and reused by later callbacks on the
 * same service instance.
 */
package com.cyberia.gartelin.pushmessage;

import com.cyberia.gartelin.eventtracking.ActionId;
import android.os.Bundle;
import android.text.TextUtils;

import com.huawei.hms.push.HmsMessageService;
import com.huawei.hms.push.RemoteMessage;
import com.cyberia.gartelin.GarteLinApplication;
import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;
import com.cyberia.gartelin.http.HttpCallback;
import com.cyberia.gartelin.http.api.PushTokenBindApi;
import com.cyberia.gartelin.http.bean.WallpaperSettingsQueryImageBean;
import com.cyberia.gartelin.http.bean.base.BaseResultBody;
import com.cyberia.gartelin.http.exception.ApiException;

import unnamed.Logger;
import unnamed.JsonUtil;
import com.cyberia.gartelin.foundation.values.PreferenceKey;
import unnamed.PreferenceUtils;
import unnamed.WallpaperSetter;

public class MyHmsMessageService extends HmsMessageService {
    private String logTag = "SetWallpaper-HMS";

    private WallpaperSetter wallpaperSetter;

    private PushTokenBindApi pushTokenBindApi;//\u7ed1\u5b9atoken

    @Override
    public void onMessageReceived(RemoteMessage message) {
        super.onMessageReceived(message);
        Logger.warn(logTag, "onMessageReceived()");
        // Returns before any field is read, so a null message produces only the two warnings.
        if (message == null) {
            Logger.warn(logTag, "Received message entity is null!");
            return;
        }
        String dataString = message.getData();
        // A null or empty payload returns here, before parsing and before the debug dump below.
        if (TextUtils.isEmpty(dataString)) {
            return;
        }
        try {
            // Any exception from parsing or from the setter is caught below, so one bad payload
            // never escapes this callback.
            WallpaperSettingsQueryImageBean imageBean = JsonUtil.fromJson(dataString, WallpaperSettingsQueryImageBean.class);
            if (imageBean != null) {
                // All four callback methods are empty, so wallpaper success or failure is not seen
                // in this class.
                if (wallpaperSetter == null) {
                    wallpaperSetter = new WallpaperSetter(this, new WallpaperSetter.Callback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onError(int errorCode, String errorStr) {
                        }

                        @Override
                        public void onComplete() {
                        }
                    });
                }
                // The task id is set again before every setWallpaper call on the shared setter.
                wallpaperSetter.setTaskId(303);
                wallpaperSetter.setWallpaper(imageBean, "HmsPush");
            }
        } catch (Exception e) {
            Logger.warn(logTag, "Failed to apply wallpaper from push data: " + e);
        }
        // Runs after both success and a caught failure, and also when parsing yields null.
        Logger.debug(logTag, "get Data: " + message.getData() + "\n getFrom: " + message.getFrom()
                + "\n getTo: " + message.getTo()
                + "\n getMessageId: " + message.getMessageId()
                + "\n getSentTime: " + message.getSentTime()
                + "\n getDataMap: " + message.getDataOfMap()
                + "\n getMessageType: " + message.getMessageType()
                + "\n getTtl: " + message.getTtl()
                + "\n getToken: " + message.getToken());
    }

    private void sendTrackLog(int imageId, int userId) {
        new EventTrackLogBuilder()
                    .groupId(String.valueOf(imageId))
                    .targetUserId(String.valueOf(userId))
                    .workType(2)
                    .action(ActionId.ACTION_112)
                    .sendLog();
    }

    /**
     * \u63a5\u6536\u5f3apush\u901a\u4fe1token
     */
    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        //\u83b7\u53d6\u5f53\u524dpush\u72b6\u6001\uff0c\u4e0a\u62a5\u670d\u52a1\u5668
        int currentBindMode = PreferenceUtils.getPreferences(GarteLinApplication.instance).getInt(PreferenceKey.INSTANCE.getPushBindState(), -1);
        Logger.debug(logTag, "have received refresh onNewToken " + token + "\uff0coption\uff1a" + currentBindMode);
        // Only positive modes are sent; for example a stored 2 calls sendRegTokenToServer(token,
        // 2), while 0 or -1 only log.
        if (currentBindMode > 0) {
            sendRegTokenToServer(token, currentBindMode);
        }
    }

    @Override
    public void onNewToken(String token, Bundle bundle) {
        // This overload only logs; it never calls sendRegTokenToServer.
        super.onNewToken(token, bundle);
        Logger.debug(logTag, "have received refresh token " + token);
    }

    private void sendRegTokenToServer(String token, int option) {
        if (pushTokenBindApi == null) {
            pushTokenBindApi = new PushTokenBindApi(this);
        }
        // The stored bind mode goes first and the token second, in the order bindTokenToServer
        // takes them.
        pushTokenBindApi.bindTokenToServer(option, token, new HttpCallback<BaseResultBody>() {
            @Override
            public void onSuccess(BaseResultBody result) {
                String message = " MyHmsMessageService sendRegTokenToServer onSuccess: " + result.getStatus();
            }

            @Override
            public void onError(ApiException e) {
                String message = " MyHmsMessageService sendRegTokenToServer onError: " + e.toString();
                // Failures are logged as warnings and are not retried.
                Logger.warn(logTag, message);
            }
        });

    }
}
