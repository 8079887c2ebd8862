/*
 * Live wallpaper service that draws the bitmap at WallpaperData's current file path onto each
 * engine's surface. Change requests come from a package-internal broadcast receiver registered in
 * onCreate, from surface creation, from visibility changes while the screen is locked or off, and
 * from a main-looper Handler timer. Every request goes through notifyEngines, which makes each
 * registered engine draw on an IO worker and then re-arm the timer. Engines add themselves to the
 * shared engines set when created and remove themselves when destroyed. Becoming visible with the
 * screen on also posts a debounced "show" event to a content provider.
 */
package com.gartelin.pictorial.ninetwo.livewallpaper;

import android.annotation.SuppressLint;
import android.app.WallpaperColors;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.gartelin.pictorial.provider.PictorialProvider;

import java.util.Calendar;
import java.util.LinkedHashSet;

import unnamed.AppContext;
import unnamed.BitmapUtils;
import unnamed.WallpaperData;
import unnamed.WallpaperSettings;
import unnamed.WallpaperRepository;
import unnamed.Logger;
import unnamed.DebugLog;
import unnamed.Prefs;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

/**
 * 动态壁纸服务
 */
public class GarteLinLiveWallpaperService extends WallpaperService {
    public static final String LOG_TAG = "SetWallpaper-Live";

    public static final String ACTION_CHANGE_WALLPAPER = "com.hk.alrevo.android.change_wallpaper";
    public static final String ACTION_START_TIMER = "com.hk.alrevo.android.start_timer";

    public static final String REASON_SURFACE_CREATED = "change_wallpaper_with_surface_create";
    public static final String REASON_BROADCAST_RECEIVED = "change_wallpaper_on_broadcast_received";
    public static final String REASON_TIMEOUT = "change_wallpaper_when_timeout";
    public static final String REASON_ENGINE_VISIBILITY_CHANGED = "change_wallpaper_when_engine_v_changed";

    /**
     * Wall-clock time of the last accepted changeWallpaperAsync call; 0 means none yet, so the
     * first call always passes the debounce.
     */
    public long lastChangeTime;

    // 使用LinkedHashSet以保持添加顺序
    public LinkedHashSet<WallpaperEngine> engines = new LinkedHashSet<>();

    public WallpaperActionBroadcastReceiver actionReceiver;

    /**
     * Holds the engine returned by the latest onCreateEngine call.
     */
    public WallpaperEngine engine;

    @SuppressLint("WrongConstant")
    @Override
    public void onCreate() {
        super.onCreate();
        Logger.info(LOG_TAG, "GarteLinLiveWallpaperService onCreate() ");
        registerActionReceiver();
    }

    @Override
    public Engine onCreateEngine() {
        Logger.info(LOG_TAG, "GarteLinLiveWallpaperService onCreateEngine() ");

        return engine = new WallpaperEngine();
    }

    /**
     * ACTION_CHANGE_WALLPAPER redraws every engine, while ACTION_START_TIMER only re-arms the
     * timer without drawing. Both pass REASON_BROADCAST_RECEIVED, one of the two reasons that let
     * startChangeWallpaperTimer schedule a message.
     */
    public class WallpaperActionBroadcastReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(ACTION_CHANGE_WALLPAPER, intent.getAction())) {
                Logger.info(LOG_TAG, "GarteLinLiveWallpaperService  onReceive WALLPAPER_ACTION");
                notifyEngines(REASON_BROADCAST_RECEIVED);
            } else if (TextUtils.equals(ACTION_START_TIMER, intent.getAction())) {
                Logger.info(LOG_TAG, "GarteLinLiveWallpaperService  onReceive START_TIMER_ACTION");
                startChangeWallpaperTimer(REASON_BROADCAST_RECEIVED);
            }
        }

    }

    /**
     * With an empty set nothing is drawn and no timer is armed. With two engines, each draws and
     * each calls startChangeWallpaperTimer, but removeMessages(1) before sending keeps a single
     * pending timer message.
     */
    public void notifyEngines(String fromWhat) {
        for (WallpaperEngine engine : engines) {
            if (engine != null) {
                engine.handleChangeRequest(fromWhat);
            }
        }
    }

    public class WallpaperEngine extends Engine {

        /**
         * Locks on WallpaperEngine.class, so draws from all engines run one at a time. The file is
         * reloaded on each call; if it yields no bitmap, or a recycled one, nothing is drawn, but
         * the worker is still disposed at the end.
         */
        private void drawWallpaper(Scheduler.Worker task) {
            synchronized (WallpaperEngine.class) {
                String file = WallpaperData.getInstance().getWallpaperFile();
                Logger.debug(LOG_TAG, " GarteLinLiveWallpaperService drawWallpaper file:" + file);
                //显示图片的bitmap
                Bitmap resultBitmap = null;

                resultBitmap = BitmapUtils.load(file);

                Logger.debug(LOG_TAG, "GarteLinLiveWallpaperService drawWallpaper resultBitmap == null:" + (resultBitmap == null));

                if (resultBitmap != null && !resultBitmap.isRecycled()) {
                    Canvas canvas = null;
                    try {
                        // 锁定整个画布进行绘制
                        canvas = getSurfaceHolder().lockHardwareCanvas();

                        DebugLog.log(LOG_TAG, "GarteLinLiveWallpaperService canvas:" + (canvas == null));
                        if (canvas != null) {
                            // 绘制新的 Bitmap
                            canvas.drawBitmap(resultBitmap, 0, 0, new Paint(Paint.ANTI_ALIAS_FLAG));
                        }
                        // The post sits inside the try block, so anything it throws goes to
                        // onDrawError together with the canvas that is still locked.
                        getSurfaceHolder().unlockCanvasAndPost(canvas);
                        Logger.info(LOG_TAG, "GarteLinLiveWallpaperService drawWallpaper SurfaceHolder canvas drawBitmap");
                    } catch (Throwable t) {
                        // The bitmap is recycled only on failure. The base onDrawError releases
                        // the canvas; subclasses may decide how to release it instead.
                        resultBitmap.recycle();
                        onDrawError(t.getMessage(), getSurfaceHolder(), canvas);
                    }
                }
                // Each request gets its own worker, so it is disposed once this single draw has
                // run.
                task.dispose();
            }
        }

        /**
         * The draw is queued on a fresh IO worker, while the timer is re-armed at once on the
         * calling thread. This works from any thread because the handler is bound to the main
         * looper.
         */
        public void handleChangeRequest(String fromWhat) {
            Scheduler.Worker task = Schedulers.io().createWorker();
            task.schedule(() -> drawWallpaper(task));
            startChangeWallpaperTimer(fromWhat);
        }

        @Nullable
        @Override
        public WallpaperColors onComputeColors() {
            return null;
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            // Registering here, and removing in onDestroy, is what makes notifyEngines reach only
            // engines that are alive.
            super.onCreate(surfaceHolder);
            Logger.info(LOG_TAG, "GarteLinLiveWallpaperService WallpaperEngine onCreate()");
            if (engines != null) {
                engines.add(WallpaperEngine.this);
            }
            // 是否支持触摸
            setTouchEventsEnabled(false);
            // 是否启用偏移通知
            setOffsetNotificationsEnabled(false);

        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            Logger.info(LOG_TAG, "GarteLinLiveWallpaperService WallpaperEngine onDestroy()");
            if (engines != null) {
                engines.remove(WallpaperEngine.this);
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep, int xPixelOffset, int yPixelOffset) {
            super.onOffsetsChanged(xOffset, yOffset, xOffsetStep, yOffsetStep, xPixelOffset, yPixelOffset);
            Logger.info(LOG_TAG, "GarteLinLiveWallpaperService WallpaperEngine onOffsetsChanged()");

        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            Logger.info(LOG_TAG, "GarteLinLiveWallpaperService WallpaperEngine onSurfaceChanged()");
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder surfaceHolder) {
            super.onSurfaceCreated(surfaceHolder);
            Logger.info(LOG_TAG, "GarteLinLiveWallpaperService WallpaperEngine onSurfaceCreated()");
            // This notifies every registered engine, not just this one, so a new surface makes
            // them all redraw. The reason is not one that arms the timer, but an interval of 0
            // still cancels pending messages.
            notifyEngines(REASON_SURFACE_CREATED);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder surfaceHolder) {
            super.onSurfaceDestroyed(surfaceHolder);
            Logger.info(LOG_TAG, "GarteLinLiveWallpaperService WallpaperEngine onSurfaceDestroyed()");
        }

        @Override
        public void onSurfaceRedrawNeeded(SurfaceHolder surfaceHolder) {
            super.onSurfaceRedrawNeeded(surfaceHolder);
            Logger.info(LOG_TAG, "GarteLinLiveWallpaperService WallpaperEngine onSurfaceRedrawNeeded()");
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Delegates to the service so that subclasses can replace the visibility policy.
            handleVisibilityChanged(visible);
        }

    }

    /**
     * Only reports a show event, at most one per 500 ms. For example, with the last call at
     * t=1000, a call at t=1400 returns because 400 ≤ 500, and one at t=1501 goes ahead and updates
     * lastChangeTime.
     */
    public void changeWallpaperAsync(){
        if (lastChangeTime > 0 && System.currentTimeMillis() - lastChangeTime <= 500){//小于0.5秒直接返回
           return;
        }
        lastChangeTime = System.currentTimeMillis();

        Scheduler.Worker task = Schedulers.io().createWorker();
        task.schedule(() -> {
            reportShowEvent(task);
        });
    }

    /**
     * Runs on the IO worker and inserts one row into PictorialProvider.BURIED_POINT_URI holding
     * the event name, category and the current image id from Prefs. It then disposes its own
     * worker.
     */
    private void reportShowEvent(Scheduler.Worker task) {
        //上报展示
        ContentValues contentValues = new ContentValues();
        contentValues.put("eventname", "show");
        contentValues.put("category", "10000");
        contentValues.put("imageId", Prefs.getString(getApplicationContext(), Prefs.KEY_IMAGE_ID));
        getApplicationContext().getContentResolver().insert(PictorialProvider.BURIED_POINT_URI, contentValues);
        task.dispose();
    }

    /**
     * Hook for subclasses; the base releases a still locked canvas.
     */
    public void onDrawError(String errorMessage, SurfaceHolder holder, Canvas canvas) {
        // A null canvas means the lock never succeeded, so there is nothing to release.
        if (canvas != null && holder != null) {
            try {
                holder.unlockCanvasAndPost(canvas);
            } catch (Throwable ignored) {
                // 已释放时忽略
            }
        }
    }


    /**
     * With the screen on and the wallpaper visible, a show event is reported. When the screen is
     * locked or off and the type is 201, a manual flag of 1 is reset to 0 whether the wallpaper is
     * shown or hidden. Only a hidden, non-manual wallpaper can trigger a pull and a redraw, and
     * only when the carousel interval is 0; longer intervals are left to the timer.
     */
    public void handleVisibilityChanged(boolean visible){
        boolean isScreenLocked = WallpaperSettings.isScreenLocked(getApplicationContext());
        boolean isScreenOn = ((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn();
        Logger.info(LOG_TAG, "GarteLinLiveWallpaperService isScreenLocked:" + isScreenLocked + ",isScreenOn:"+isScreenOn);

        if (isScreenOn && visible) {
            changeWallpaperAsync();
        }

        if (isScreenLocked || !isScreenOn) {
            boolean isVideoWallpaper = WallpaperSettings.isWallpaperType(getApplicationContext(), 201);
            if (isVideoWallpaper) {
                int wallpaperFileFlag = WallpaperData.getInstance().getWallpaperFileFlag();
                // A flag of 1 marks a manually chosen file; resetting it below means the manual
                // choice is honoured once, and later hides go back to automatic changes.
                boolean isChangedManual = (wallpaperFileFlag == 1);
                Logger.debug(LOG_TAG, "GarteLinLiveWallpaperService onVisibilityChanged,isChangedManual:" + isChangedManual + ",visible:" + visible);
                if (visible) {
                    if (isChangedManual) {
                        Logger.info(LOG_TAG, ",WallpaperData.getInstance().setWallpaperFileFlag(0)");
                        WallpaperData.getInstance().setWallpaperFileFlag(0);
                    }

                } else {

                    if (isChangedManual) {//使用手动切换的那张图，将使用标记置为0
                        Logger.info(LOG_TAG, ",WallpaperData.getInstance().setWallpaperFileFlag(0)");
                        WallpaperData.getInstance().setWallpaperFileFlag(0);
                    } else {//使用自动切换
                        Logger.info(LOG_TAG, "GarteLinLiveWallpaperService findWallpaperByCursor,changeWallpaper");


                        String timeStrategy = Prefs.getCarouselMode(AppContext.get());
                        // Mode "1" skips the pull. For example, mode "2" with interval 0 and the
                        // mode-changed flag set pulls images and then redraws, while interval 60
                        // does neither here.
                        boolean isSingleMode = "1".equals(timeStrategy);
                        int carouselTime = Prefs.getCarouselInterval(AppContext.get());
                        if (!isSingleMode && carouselTime == 0 && Prefs.isModeChanged(AppContext.get())) {
                            // The flag is cleared before the pull, so the next hide does not pull
                            // again unless the mode changes once more.
                            Prefs.setModeChanged(AppContext.get(), false);
                            // The emitter is never signalled; the Observable only runs pullImages
                            // on an IO thread, and the redraw below does not wait for it.
                            Observable.create(emitter -> {
                                WallpaperRepository.getInstance().pullImages(AppContext.get(), "manual_indirect", -1, null, 0);
                            }).subscribeOn(Schedulers.io()).subscribe();
                            Logger.info(LOG_TAG, "非单图且时间间隔为0  操作过模式切换 当前模式：" + Prefs.getCarouselMode(AppContext.get()) + "，灭屏拉图 ");
                        }


                        if (carouselTime == 0) {//自动切换时间为0，灭屏拉取一次
                            //做自动切换
                            WallpaperSettings.setImageChangeFlag(getApplicationContext(), 0);
                            // This reaches every engine and, because the interval is 0, also
                            // cancels any pending timer message.
                            notifyEngines(REASON_ENGINE_VISIBILITY_CHANGED);
                        }
                    }
                }
            }
        }
    }

    /**
     * Message 1 is the carousel timer firing. Because notifyEngines leads each engine back into
     * startChangeWallpaperTimer with REASON_TIMEOUT, each firing schedules the next. With no
     * engines registered, the chain stops.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            Logger.debug(LOG_TAG, "GarteLinLiveWallpaperService handler what:" + msg.what);
            if (msg.what == 1) {
                WallpaperSettings.setImageChangeFlag(getApplicationContext(), 0);
                notifyEngines(REASON_TIMEOUT);
            }
        }
    };

    /**
     * An interval of 0 cancels all pending messages. An interval of 60 targets the next full hour
     * and 1440 the next midnight. Any other value leaves an existing message untouched, and only
     * broadcast and timeout reasons arm a new one. For example, at 14:37:12.345 with 60, the
     * target is 15:00:00.000, which is 1,367,655 ms ahead.
     */
    public final void startChangeWallpaperTimer(String from) {
        int carouselTime = Prefs.getCarouselInterval(AppContext.get());
        Logger.debug(LOG_TAG, " startChangeWallpaperTimer from:" + from + ",currentCarouselTime:" + carouselTime);
        if (carouselTime == 0) {//表示时间间隔为0，是灭屏拉，所以取消定时器
            handler.removeCallbacksAndMessages(null);
        } else if (carouselTime == 60 || carouselTime == 1440) {
            //间隔为1小时或1天时用定时器
            if (TextUtils.equals(from, REASON_BROADCAST_RECEIVED) ||
                    TextUtils.equals(from, REASON_TIMEOUT)) {
                Calendar calendar = Calendar.getInstance();
                if (carouselTime == 1440) {
                    // Calendar is lenient by default, so an hour of 24 rolls over to 00:00 the
                    // next day. The same happens for 23 + 1 in the hourly branch.
                    calendar.set(Calendar.HOUR_OF_DAY, 24);
                } else {
                    int nextHour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) + 1;
                    calendar.set(Calendar.HOUR_OF_DAY, nextHour);
                    Logger.info(LOG_TAG, "changeWallpaperWithEngine currentHour:" + nextHour + "nextHour:" + nextHour);
                }
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long nextHourTimeMillis = calendar.getTimeInMillis();
                Logger.info(LOG_TAG, "changeWallpaperWithEngine nextHourTimeMillis:" + nextHourTimeMillis);

                // The wall-clock gap is added to uptimeMillis below, because
                // sendEmptyMessageAtTime measures time on the uptime clock.
                long timeDifference = nextHourTimeMillis -
                        System.currentTimeMillis();
                Logger.info(LOG_TAG, "changeWallpaperWithEngine timeDifference:" + timeDifference);
                long currentTimeMillis = SystemClock.uptimeMillis();
                Logger.info(LOG_TAG, "changeWallpaperWithEngine currentTimeMillis:" + currentTimeMillis);
                // The extra 500 ms makes the message land after the boundary. A firing at
                // 14:59:59.9 would otherwise re-arm for 15:00 again instead of the next hour.
                long sendMessageTime = currentTimeMillis + timeDifference + 500;//预留容错
                Logger.info(LOG_TAG, "changeWallpaperWithEngine uptimeMillis:" + sendMessageTime);
                // Replacing any earlier message keeps exactly one pending timer, even when several
                // engines re-arm it in a row.
                handler.removeMessages(1);
                handler.sendEmptyMessageAtTime(1, sendMessageTime);
            }
        }
    }

    @SuppressLint("WrongConstant")
    public void registerActionReceiver(){
        try {
                actionReceiver = new WallpaperActionBroadcastReceiver();
                IntentFilter filter = new IntentFilter();
                filter.addAction(ACTION_CHANGE_WALLPAPER);
                filter.addAction(ACTION_START_TIMER);
                ContextCompat.registerReceiver(getApplicationContext(), actionReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            // 注册失败时忽略
        }
    }

    public void unregisterActionReceiver() {
        try {
                if (actionReceiver != null) getApplicationContext().unregisterReceiver(actionReceiver);
        } catch (Exception e) {
            // 注销失败时忽略
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.info(LOG_TAG, "GarteLinLiveWallpaperService onDestroy()");
        unregisterActionReceiver();
        // Clearing the handler stops a pending timeout from calling notifyEngines after the
        // service is gone.
        if (handler != null) handler.removeCallbacksAndMessages(null);
    }
}
