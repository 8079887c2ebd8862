package com.cyberia.gartelin.haokanugc.main.fragment.wallpapersettings.periodwork;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.cyberia.gartelin.GarteLinApplication;

import unnamed.Logger;
import androidx.annotation.Nullable;

/**
 *        前台service 进程保活
 */
public class KeepLiveForegroundService extends Service {

    private static final String TAG = "KeepLiveForegroundService";
    private static final String channelName = "进程保活";
    private String channelId = "keep_live_channel_id";
    private NotificationManager notificationManager;
    private AssistConnection assistConnection;
    private final int pid = android.os.Process.myPid();

    public static int getPid(KeepLiveForegroundService service) {
        return service.pid;
    }

    public static Notification getNotification(KeepLiveForegroundService service) {
        return service.buildNotification();
    }

    public static AssistConnection getAssistConnection(KeepLiveForegroundService service) {
        return service.assistConnection;
    }

    public static AssistConnection setAssistConnection(KeepLiveForegroundService service, AssistConnection connection) {
        service.assistConnection = connection;
        return connection;
    }

    private Notification buildNotification() {

        notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel keepLiveNotificationChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(keepLiveNotificationChannel);
            }
        }

        Notification notification = new NotificationCompat.Builder(GarteLinApplication.appContext, channelId).build();

        return notification;
    }

    private void startKeepAlive() {

        //API版本小于18，启动一个空通知的前台服务
        //API版本大于等于18时，绑定一个辅助的服务
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            Logger.info(TAG, "KeepLiveForegroundServicesetForeground");
            startForeground(pid, new Notification());
        } else {
            Logger.info(TAG, "KeepLiveForegroundServicesetForeground 22222");
            if (assistConnection == null) assistConnection = new AssistConnection();
            Intent assistIntent = new Intent(this, AssistService.class);
            bindService(assistIntent, assistConnection, Context.BIND_AUTO_CREATE);
        }
    }


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(TAG, "KeepLiveForegroundService,onCreate");
        startKeepAlive();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(TAG, "KeepLiveForegroundService,onDestroy");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Logger.info(TAG, "KeepLiveForegroundService,onStartCommand");
        return super.onStartCommand(intent, flags, startId);
    }

    public class AssistConnection implements ServiceConnection {

        private AssistConnection() {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Logger.info(TAG, "KeepLiveForegroundServiceAssistServiceConnection,onServiceConnected");
            Service assistService = ((AssistService.LocalBinder) service).getService();

            startForeground(pid, getNotification(KeepLiveForegroundService.this));
            assistService.startForeground(pid, getNotification(KeepLiveForegroundService.this));
            assistService.stopForeground(true);

            unbindService(assistConnection);
            assistConnection = null;

        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            Logger.info(TAG, "KeepLiveForegroundServiceAssistServiceConnection,onServiceDisconnected");
        }
    }
}
