/*
 * Variant of the live wallpaper service that also sets the lock-screen wallpaper through
 * WallpaperManager on an IO worker whenever engines are notified. It listens for screen on and off
 * in place of the base action broadcasts. On screen off, rate-limited to once per 3 s, with
 * interval 0 and type 201 and no manual choice pending, it stores the current image id, sets the
 * lock wallpaper, and then redraws the engines through the base notifyEngines. On screen on, a
 * lock-screen set still in progress marks the stored id with state 13; a manual choice is then
 * cleared and a show event reported. wallpaperApiPending is shared between the receiver thread and
 * the IO worker.
 */
package com.gartelin.pictorial.ninetwo.livewallpaper;

import android.annotation.SuppressLint;
import android.app.WallpaperManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.PowerManager;
import android.text.TextUtils;

import unnamed.WallpaperData;
import unnamed.WallpaperSettings;
import unnamed.Logger;
import unnamed.BitmapUtils;
import unnamed.Prefs;
import androidx.core.content.ContextCompat;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class GarteLinLiveWallpaperService_HuaWei extends GarteLinLiveWallpaperService {

    /**
     * Image id taken at screen off just before the lock-screen set, and read by
     * restoreScreenOffWallpaper.
     */
    public String mLastScreenShowId;

    public String logTag = "SetWallpaper-Live_huawei";

    /**
     * Not one of the reasons that arm the timer, so notifying with it never schedules a carousel
     * message.
     */
    public static String REASON_SCREEN_OFF = "GarteLinLiveWallpaperService onChangeWallpaperWhitScreenOff()";
    public ScreenStateReceiver screenStateReceiver;
    public final long minIntervalMillis = 3000;
    public long lastScreenOffTime;
    /**
     * Empty array used only as a monitor, so lock-screen sets within one service instance run one
     * at a time.
     */
    public final byte[] lock = new byte[0];
    /**
     * Set to true when a lock-screen set is queued, and set back to false when the worker
     * finishes, whether or not it succeeded, or when the screen turns on.
     */
    public boolean wallpaperApiPending;

    /**
     * An empty path skips loading. The whole bitmap is applied to the lock screen only, with
     * backup allowed. The callback runs only on success; failures are just logged, yet the pending
     * flag is still cleared.
     */
    private void drawWallpaperWithManager(WallpaperManager wallpaperManager, WallpaperSetCallback callback, Scheduler.Worker task) {
        synchronized (lock) {
            Bitmap resultBitmap = null;
            String file = WallpaperData.getInstance().getWallpaperFile();
            if (!TextUtils.isEmpty(file)) {
                resultBitmap = BitmapUtils.load(file);
            }

            Logger.debug(logTag, "drawWallpaper file:" + file);
            if (resultBitmap != null) {
                try {
                    wallpaperManager.setBitmap(resultBitmap, null, true, WallpaperManager.FLAG_LOCK);
                    Logger.info(logTag, "setWallpaperWithApi LockScreen success:");
                    if (callback != null) callback.onSuccess();
                } catch (Throwable t) {
                    Logger.debug(logTag, "setWallpaperWithApi LockScreen throwable:" + t.getMessage());
                }
            }

            wallpaperApiPending = false;
            task.dispose();
        }
    }

    /**
     * Only type 201 acts here: a manual flag is consumed, then a show event is reported, subject
     * to the base 500 ms debounce.
     */
    public final void applyScreenOnRefresh() {
        boolean isVideoWallpaper = WallpaperSettings.isWallpaperType(getApplicationContext(), 201);
        int lastWallpaperFileFlag = WallpaperData.getInstance().getWallpaperFileFlag();
        boolean isChangedManual = (lastWallpaperFileFlag == 1);

        // 亮屏时重置手动切换标记并拉取壁纸
        if (isVideoWallpaper) {
            if (isChangedManual){
                Logger.info(logTag, ",WallpaperData.getInstance().setWallpaperFileFlag(0)");
                WallpaperData.getInstance().setWallpaperFileFlag(0);
            }
            changeWallpaperAsync();
        }
    }

    /**
     * The pending flag is raised before the work is queued, so a screen-on that arrives before the
     * worker finishes still sees it.
     */
    public void setWallpaperWithApi(String from, WallpaperSetCallback callback) {
            wallpaperApiPending = true;
            WallpaperManager wallpaperManager = WallpaperManager.getInstance(getApplicationContext());

            Logger.info(logTag, "setWallpaperWithApi drawWallpaper() from:" + from);
            Scheduler.Worker task = Schedulers.io().createWorker();
            task.schedule(() -> drawWallpaperWithManager(wallpaperManager, callback, task));
    }

    /**
     * Every base trigger (broadcast, timer, surface creation, visibility) now also sets the lock
     * screen, with no callback, and then redraws the engines.
     */
    @Override
    public void notifyEngines(String fromWhat) {
            setWallpaperWithApi(fromWhat, null);
        super.notifyEngines(fromWhat);
    }

    /**
     * Replaces the base policy: hiding no longer pulls images or redraws. With the screen locked
     * or off and a hidden, non-manual type 201 wallpaper, it only registers the screen receiver
     * again if it had been removed.
     */
    @Override
    public void handleVisibilityChanged(boolean visible) {

        boolean isScreenLocked = WallpaperSettings.isScreenLocked(getApplicationContext());
        boolean isScreenOn = ((PowerManager) getSystemService(POWER_SERVICE)).isScreenOn();
        Logger.info(logTag, "isScreenLocked:" + isScreenLocked + ",isScreenOn:" + isScreenOn);
        if (isScreenOn && visible) {
            changeWallpaperAsync();
        }

        if (isScreenLocked || !isScreenOn) {//锁屏
            boolean isVideoWallpaper = WallpaperSettings.isWallpaperType(getApplicationContext(), 201);
            if (isVideoWallpaper) {
                int wallpaperFileFlag = WallpaperData.getInstance().getWallpaperFileFlag();
                boolean isChangedManual = (wallpaperFileFlag == 1);
                if (!visible) {
                    if (!isChangedManual && screenStateReceiver == null) {
                        registerActionReceiver();
                    }
                }
            }

        }
    }

    @SuppressLint("WrongConstant")
    @Override
    public void registerActionReceiver() {
        //注册亮屏、灭屏广播
        try {
                if (screenStateReceiver == null) {
                    screenStateReceiver = new ScreenStateReceiver();
                }
                IntentFilter filter = new IntentFilter();
                filter.addAction(Intent.ACTION_SCREEN_OFF); //屏幕灭屏广播
                filter.addAction(Intent.ACTION_SCREEN_ON); //屏幕亮屏广播
                ContextCompat.registerReceiver(getApplicationContext(), screenStateReceiver, filter, Context.RECEIVER_NOT_EXPORTED);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // super.onCreate already dispatched to this override, so register only if that did not happen.
        if (screenStateReceiver == null) {
            registerActionReceiver();
        }
    }

    @Override
    public void onDestroy() {
        // super.onDestroy already calls this overridden unregister and nulls the receiver, so the
        // second call finds it null and does nothing.
        super.onDestroy();
            unregisterActionReceiver();
    }

    @Override
    public void unregisterActionReceiver() {
            try {
                if (screenStateReceiver != null) {
                    getApplicationContext().unregisterReceiver(screenStateReceiver);
                    // Nulling lets onCreate or handleVisibilityChanged register a new receiver
                    // later.
                    screenStateReceiver = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    public interface WallpaperSetCallback {
        void onSuccess();
    }

    /**
     * Calls the base notifyEngines directly, bypassing this class's override, so the lock screen
     * is not set a second time after the screen-off set succeeded.
     */
    private void onWallpaperSetDone(){
        Logger.info(logTag, " Change_Wallpaper_With_Screen_Off  setWallpaperSuccess 更换桌面");
        super.notifyEngines(REASON_SCREEN_OFF);
    }

    public class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action)) {
                switch (action) {
                    case Intent.ACTION_SCREEN_ON:
                        //开启屏幕变亮
                        Logger.info(logTag, "SetWallpaper 屏幕开启，变亮 isWallpaperApiSetting:"+wallpaperApiPending);
                        // The pending check must run here, since applyScreenOnRefresh does not
                        // look at wallpaperApiPending.
                        restoreScreenOffWallpaper(context);
                        applyScreenOnRefresh();
                        break;
                    case Intent.ACTION_SCREEN_OFF:
                        //关闭屏幕变黑
                        if (isRateLimitPassed()){
                            Logger.info(logTag, "SetWallpaper 屏幕关闭，变黑 onChangeWallpaperWithScreenOff() ");
                            handleScreenOffChange();
                        }
                        break;
                }
            }
        }
    }

    /**
     * The timestamp moves only when a check passes. For example, with the last pass at t=10,000,
     * t=12,500 fails because 2,500 ≤ 3,000, while t=13,001 passes and becomes the new mark.
     */
    public final boolean isRateLimitPassed() {
        long interval = System.currentTimeMillis() - lastScreenOffTime;
        if (interval > minIntervalMillis) {
            lastScreenOffTime = System.currentTimeMillis();
            return true;
        } else {
            return false;
        }
    }

    /**
     * Acts only if the screen came back on while a lock-screen set was still queued or running. It
     * records state 13 for the stored id, when there is one, and clears the flag.
     */
    public final void restoreScreenOffWallpaper(Context context) {
            if (wallpaperApiPending) {
                if (!TextUtils.isEmpty(mLastScreenShowId))
                    Prefs.updateImageState(context, mLastScreenShowId, 13);
                Logger.info(logTag, "Change_Wallpaper_With_Screen_Off handleScreenOnWallpaperSetting mLastScreenShowId:" + mLastScreenShowId);
                wallpaperApiPending = false;
            }
    }

    /**
     * Only an interval of 0 and type 201 lead to action. A pending manual choice is consumed
     * without a change. Otherwise the current id is stored, the image flag is reset, and the lock
     * screen is set, with the engines redrawn on success.
     */
    public final void handleScreenOffChange(){
        int carouselTime = Prefs.getCarouselInterval(getApplicationContext());
        if (carouselTime == 0){
                //间隔为0，表示是灭屏拉，所以熄屏就要更新桌面
                boolean isVideoWallpaper = WallpaperSettings.isWallpaperType(getApplicationContext(), 201);
                int wallpaperFileFlag = WallpaperData.getInstance().getWallpaperFileFlag();
                boolean isChangedManual = (wallpaperFileFlag == 1);
                boolean isScreenLocked = WallpaperSettings.isScreenLocked(getApplicationContext());
                Logger.info(logTag, "onChangeWallpaperWithScreenOff,isScreenLocked:" + isScreenLocked);
                if (isVideoWallpaper) {
                    if (isChangedManual) {
                        Logger.info(logTag, ",WallpaperData.getInstance().setWallpaperFileFlag(0)");
                        WallpaperData.getInstance().setWallpaperFileFlag(0);
                    }else {
                        mLastScreenShowId = Prefs.getString(getApplicationContext(), Prefs.KEY_IMAGE_ID);
                        Logger.info(logTag, "mLastScreenShowId" + mLastScreenShowId);
                        WallpaperSettings.setImageChangeFlag(getApplicationContext(), 0);
                        setWallpaperWithApi(REASON_SCREEN_OFF, () -> onWallpaperSetDone());
                    }
                }
        }
    }

}
