package com.cyberia.gartelin.haokanugc.main.fragment.wallpapersettings.periodwork;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import unnamed.Logger;
import androidx.annotation.Nullable;

/**
 * 辅助service
 */
public class AssistService extends Service {
    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        Logger.info("KeepLiveForegroundService", " AssistService onBind");
        return new LocalBinder();
    }

    public class LocalBinder extends Binder {
        public AssistService getService() {
            return AssistService.this;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info("KeepLiveForegroundService", " AssistService onDestroy");
    }
}
