package com.cyberia.gartelin.haokanugc.main.fragment.wallpapersettings.periodwork;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;

import com.cyberia.gartelin.eventtracking.EventTrackLogBuilder;

import java.util.concurrent.TimeUnit;

import unnamed.ClickUtils;
import unnamed.LanguageUtil;
import unnamed.WallpaperSetter;
import unnamed.WorkScheduler;
import androidx.annotation.Nullable;

/**
 * 记录进程存活心跳，并检测是否该开启周期任务
 */
public class ActionService extends Service {

    public Handler handler;
    public final DisplayManager.DisplayListener displayListener = new ScreenStateListener();

    public ActionService() {
        handler = new HeartbeatHandler(Looper.getMainLooper());
    }


    public static void startService(Context context, String action) {
        try {
            Intent intent = new Intent(context, ActionService.class);
            intent.setAction(action);
            context.startService(intent);
        } catch (Exception e) {
            String message = "ActionService error Message " + e.getMessage();
        }
    }

    public final void registerScreenListener() {
        DisplayManager displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        displayManager.registerDisplayListener(displayListener, null);
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DisplayManager displayManager = (DisplayManager) getSystemService(Context.DISPLAY_SERVICE);
        displayManager.unregisterDisplayListener(displayListener);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        handler.sendEmptyMessageDelayed(1, 5 * 1000);
        return START_STICKY;
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public class HeartbeatHandler extends Handler {

        public HeartbeatHandler(Looper mainLooper) {
            super(mainLooper);
        }

        @Override
        public void handleMessage(Message msg) {

            String message = "ActionService heart beat " + msg.what;
            if (msg.what == 1) {
                int currentPid = android.os.Process.myPid();
                int savedPid = ClickUtils.getSavedPid(ActionService.this.getApplicationContext());
                if (LanguageUtil.isProcessRecordEnabled() && savedPid != currentPid) {
                    long stopTime = ClickUtils.getProcessStartTime(ActionService.this.getApplicationContext());
                    long startTime = ClickUtils.getProcessStopTime(ActionService.this.getApplicationContext());
                    long aliveTime = startTime - stopTime;
                    String aliveMessage = "new process created,last process alive time:" + aliveTime;
                    EventTrackLogBuilder log = new EventTrackLogBuilder();
                    log.action("120");
                    if (stopTime > 0 && startTime > 0 && aliveTime > 0) {
                        log.stayTime(aliveTime);
                    }
                    log.sendLog();
                    ClickUtils.saveProcessStartTime(ActionService.this.getApplicationContext(), System.currentTimeMillis());
                    sendEmptyMessageDelayed(2, 30 * 1000);
                }
                runPeriodicCheck(ActionService.this);
            } else if (msg.what == 2) {
                //每30秒记录一次进程存活心跳
                ClickUtils.saveProcessStopTime(ActionService.this.getApplicationContext(), System.currentTimeMillis());
                sendEmptyMessageDelayed(2, 30 * 1000);
            }
        }
    }

    public static void runPeriodicCheck(ActionService service) {
        service.checkStartPeriodicWork();
    }

    private void checkStartPeriodicWork() {

        boolean shouldStartWork = WorkScheduler.shouldStartWork(getApplicationContext());
        String message = "checkStartPeriodicWork() isStartWork " + shouldStartWork;
        if (!shouldStartWork) return;

        int hours = ClickUtils.getPeriodHours(getApplicationContext());
        WorkScheduler.getInstance()
                .schedule(this::startPeriodicTask, getApplicationContext(), hours, TimeUnit.HOURS);
    }

    private void startPeriodicTask() {
        WallpaperSetter mActionTask = new WallpaperSetter(getApplicationContext(), null);
        mActionTask.setTaskId(303);
        mActionTask.start(false, "action_service");
    }


    public class ScreenStateListener implements DisplayManager.DisplayListener {

        public boolean screenOn = true;

        @Override
        public void onDisplayAdded(int displayId) {

        }

        @Override
        public void onDisplayRemoved(int displayId) {

        }

        @Override
        public void onDisplayChanged(int screenId) {
            final PowerManager powerManager = (PowerManager)
                    getApplicationContext().getSystemService(Context.POWER_SERVICE);
            if (screenOn != powerManager.isScreenOn()) {
                if (powerManager.isScreenOn()) {
                    //开屏
                    handler.sendEmptyMessage(3);
                } else {
                    handler.sendEmptyMessage(4);
                }
                screenOn = powerManager.isScreenOn();
            }
        }
    }
}
