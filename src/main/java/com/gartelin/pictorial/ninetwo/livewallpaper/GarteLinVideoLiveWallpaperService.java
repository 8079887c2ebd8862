/*
 * Plays a video file as the live wallpaper and starts, pauses, rebuilds or releases the player as
 * the screen turns on or off and locks or unlocks. Each engine adds itself to the shared engines
 * set when created. The service's changeWallpaper walks that set and has each engine rebuild its
 * ExoPlayer from the video path held by WallpaperData, then may schedule a timer message on the
 * main-looper handler. Visibility changes go through handleVisibility, which chooses the player
 * action and also records a throttled show event in a content provider on an IO thread. A
 * broadcast receiver registered in onCreate and removed in onDestroy lets a sender start the
 * timer.
 */
package com.gartelin.pictorial.ninetwo.livewallpaper;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import androidx.media3.common.C;
import androidx.media3.common.MediaItem;
import androidx.media3.common.PlaybackException;
import androidx.media3.common.Player;

import com.gartelin.pictorial.provider.PictorialProvider;

import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedHashSet;

import unnamed.AppContext;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import unnamed.Prefs;
import unnamed.WallpaperSettings;
import unnamed.WallpaperData;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.OptIn;
import androidx.media3.common.util.UnstableApi;
import androidx.media3.exoplayer.ExoPlayer;
import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;

public class GarteLinVideoLiveWallpaperService extends WallpaperService {

    public String logTag = "GarteLinLiveWallpaperService_Video";
    /**
     * Registered once per filter in onCreate; the single unregisterReceiver call in onDestroy
     * removes all of those registrations.
     */
    public WallpaperActionBroadcastReceiver receiver;

    public static final String ACTION_CHANGE_WALLPAPER = "com.hk.alrevo.android.change_video_wallpaper";
    /**
     * Of the registered actions, only this one makes the receiver do anything: it starts the
     * carousel timer.
     */
    public static final String ACTION_VIDEO_START_TIMER = "com.hk.alrevo.android.video_start_timer";

    public static final String TAG_ON_SURFACE_CREATED = "onSurfaceCreated()";

    public static final String BROADCAST_TAG = "CW_With_BroadReceiver";
    /**
     * Only these two reasons let startChangeWallpaperTimer schedule an hourly or midnight message;
     * any other reason can at most clear pending messages.
     */
    public static final String REASON_BROADCAST_RECEIVED = "change_wallpaper_on_broadcast_received";
    public static final String REASON_TIMEOUT = "change_wallpaper_when_timeout";

    /**
     * Codes read by sendMessageWithCode, which acts at once on the calling thread; CODE_CHANGE has
     * no branch there, so sending it does nothing.
     */
    public final int CODE_CHANGE = 1;
    public final int CODE_PLAY = 2;
    public final int CODE_PAUSE = 3;
    public final int CODE_STOP = 4;

    /**
     * Last engine returned by onCreateEngine; the service's own fan-out uses the engines set
     * instead.
     */
    public WallpaperVideoEngine engine;
    /**
     * Wall-clock time of the last recorded show event; it is zero until the first one, so the
     * first call is never throttled.
     */
    public long lastChangeTimeMillis;
    /**
     * Records at most one show event per 500 ms window: after a call at t=1000 ms, a call at 1400
     * ms returns early, while one at 1501 ms records again and starts a new window.
     */
    public void changeWallpaperThrottled() {
        if (lastChangeTimeMillis > 0 && (System.currentTimeMillis() - lastChangeTimeMillis <= 500)) {
            return;
        }
        lastChangeTimeMillis = System.currentTimeMillis();
        // The provider insert runs on an RxJava IO worker so it stays off the calling thread; the
        // worker is passed to the task so the task can dispose it.
        Scheduler.Worker api = Schedulers.io().createWorker();
        api.schedule(() -> recordShowEvent(api));
    }

    /**
     * Writes one show event, tagged with category 10000 and the image id saved in Prefs, into the
     * provider's buried-point table.
     */
    private void recordShowEvent(Scheduler.Worker api){
        ContentValues contentValues = new ContentValues();
        contentValues.put("eventname", "show");
        contentValues.put("category", "10000");

        String imageid = Prefs.getString(getApplicationContext(), Prefs.KEY_IMAGE_ID);
        contentValues.put("imageId", imageid);

        getApplicationContext().getContentResolver().insert(PictorialProvider.BURIED_POINT_URI, contentValues);
        // Disposes the single-use worker once its one task is done.
        api.dispose();
    }

    @Override
    @SuppressLint("WrongConstant")
    public void onCreate() {
        super.onCreate();
        LogHelper.d(logTag, "GarteLinLiveWallpaperService_Video onCreate()" + " current threadName:" + Thread.currentThread().getName());
        // A failure while registering is only logged, so the service still starts but without
        // broadcast handling.
        try {
            receiver = new WallpaperActionBroadcastReceiver();
            // Each registration requires the sender to hold this permission and is not exported to
            // other apps.
            registerReceiver(receiver, new IntentFilter(ACTION_CHANGE_WALLPAPER), "com.permission.SIGNATURE_OR_SYSTEM_FROM92", null,
                    Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_ON), "com.permission.SIGNATURE_OR_SYSTEM_FROM92", null,
                    Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(receiver, new IntentFilter(Intent.ACTION_SCREEN_OFF), "com.permission.SIGNATURE_OR_SYSTEM_FROM92", null,
                    Context.RECEIVER_NOT_EXPORTED);
            registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_PRESENT), "com.permission.SIGNATURE_OR_SYSTEM_FROM92", null,
                    Context.RECEIVER_NOT_EXPORTED);

            IntentFilter intentFilter = new IntentFilter();
            intentFilter.addAction(ACTION_VIDEO_START_TIMER);
            registerReceiver(receiver, intentFilter, "com.permission.SIGNATURE_OR_SYSTEM_FROM92", null,
                    Context.RECEIVER_NOT_EXPORTED);
        } catch (Exception e) {
            LogHelper.i(logTag, "GarteLinLiveWallpaperService_Video onCreate() " + e.getMessage());
        }
    }


    /**
     * Owns one ExoPlayer that renders into this engine's surface; the player is rebuilt on each
     * wallpaper change and released when the surface is destroyed.
     */
    public class WallpaperVideoEngine extends WallpaperService.Engine {
        public ExoPlayer player;

        public WallpaperVideoEngine() {
            super();
            LogHelper.d(logTag, "onCreate WpVideoEngine" + ",current thread name:" + Thread.currentThread().getName());
        }

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // Joining the shared set is what lets the service's changeWallpaper reach this engine.
            if (engines != null) {
                engines.add(this);
            }
            LogHelper.d(logTag, "onCreate isPreView:" + isPreview() + ",current thread name:" + Thread.currentThread().getName());
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            if (engines != null) {
                // Removed so later visibility events or timer fan-outs don't drive a destroyed
                // engine.
                engines.remove(this);
            }
            LogHelper.d(logTag, "GarteLinLiveWallpaperService_Video  WallpaperVideoEngine onDestroy");
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            LogHelper.d(logTag, "GarteLinLiveWallpaperService onSurfaceCreated :");
            // A new surface makes every registered engine rebuild its player, not only this one.
            GarteLinVideoLiveWallpaperService.this.changeWallpaper(TAG_ON_SURFACE_CREATED);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            super.onSurfaceDestroyed(holder);
            // The player's target surface is gone, so the player is released here rather than
            // paused.
            sendMessageWithCode(CODE_STOP);
        }


        /**
         * Both getters return 0 when there is no player; the service's left/right check treats 0
         * as not ready and skips the engine.
         */
        public int getCurrentPosition() {
            return player != null ? (int) player.getCurrentPosition() : 0;
        }
        public int getDuration() {
            return player != null ? (int) player.getDuration() : 0;
        }

        @OptIn(markerClass = UnstableApi.class)
        public final void playVideo(String from) {
            // When the screen turns on while the video is already playing, the current player is
            // kept so playback doesn't restart from the beginning.
            if (TextUtils.equals("screen_on", from) &&
                    player != null && player.isPlaying()) {
                return ;
            }

            // The path is read from WallpaperData on each call, so a newly set video takes effect
            // on the next rebuild.
            String path = WallpaperData.getInstance().getVideoPath() ;
            LogHelper.d(logTag, "getSurface().isValid()" + getSurfaceHolder().getSurface().isValid() + ",threadName:" + Thread.currentThread().getName());

            // The old player is torn down before the new one is built, so two players don't render
            // to the same surface.
            if(player != null){
                player.setVideoSurfaceView(null);
                player.stop();
                player.release();
            }

            player = new ExoPlayer.Builder(getApplicationContext()).build();
            player.setVideoSurfaceHolder(getSurfaceHolder());
            player.addListener(new Player.Listener() {
                @Override
                public void onPlaybackStateChanged(int value) {
                    Player.Listener.super.onPlaybackStateChanged(value);
                }

                @Override
                public void onMediaItemTransition(@Nullable MediaItem mediaItem, int reason) {
                    Player.Listener.super.onMediaItemTransition(mediaItem, reason);
                    // 自动切到第二个条目时回到第一个
                    if (reason == Player.MEDIA_ITEM_TRANSITION_REASON_AUTO && player.getMediaItemCount() > 1
                            && player.getCurrentMediaItemIndex() == 1) {
                        player.seekToDefaultPosition(0);
                    }
                }

                @Override
                public void onPlayWhenReadyChanged(boolean flag, int value) {
                    Player.Listener.super.onPlayWhenReadyChanged(flag, value);
                }

                @Override
                public void onEvents(Player player, Player.Events events) {
                    Player.Listener.super.onEvents(player, events);
                }

                @Override
                public void onIsPlayingChanged(boolean flag) {
                    Player.Listener.super.onIsPlayingChanged(flag);
                }

                @Override
                public void onPlayerError(PlaybackException error) {
                    Player.Listener.super.onPlayerError(error);
                    LogHelper.d(logTag, "errorCode:" + error.errorCode + ",errmsg:" + error.getErrorCodeName());
                }
            });
            // Foreground mode keeps the player's decoders allocated while it is idle, so resuming
            // after a pause avoids setting them up again.
            player.setForegroundMode(true);
            // Fills the whole surface and crops the overflow instead of letterboxing.
            player.setVideoScalingMode(C.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING);
            // With repeat off, playback ends after one pass through the video.
            player.setRepeatMode(Player.REPEAT_MODE_OFF);
            // Playback is held back until prepare has run; resumePlayback below turns it on.
            player.setPlayWhenReady(false);

            MediaItem mediaItem = MediaItem.fromUri(Uri.parse(path));
            // The player is new and empty, so this single item becomes index 0.
            player.addMediaItem(0, mediaItem);
            //播放器将加载源。
            player.prepare();
            //将播放器标记为开始就绪
            resumePlayback();
        }

        /**
         * The field keeps pointing at the released instance until playVideo assigns a new player.
         */
        public final void releasePlayer() {
            if (null != player) {
                player.setVideoSurfaceView(null);
                player.stop();
                player.release();
            }
        }

        /**
         * Touch input is ignored; the wallpaper does not react to it.
         */
        @Override
        public void onTouchEvent(MotionEvent event) {

        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            LogHelper.d(logTag, "onVisibilityChanged  visible:" + visible + ",current thread name:" + Thread.currentThread().getName());
            handleVisibility(visible);
        }

        /**
         * Visible with the screen on records the throttled show event; unlocked with the screen on
         * stops there. Otherwise: visible and locked rebuilds via screen_on, visible and unlocked
         * resumes, hidden and locked resets a flag and rebuilds via screen_off, and hidden and
         * unlocked pauses.
         */
        public void handleVisibility(boolean visible) {
            boolean screenLocked = WallpaperSettings.isScreenLocked(getApplicationContext());
            boolean screenOn = ((PowerManager) getSystemService(Context.POWER_SERVICE)).isScreenOn();
            LogHelper.d(logTag, "onChangedWallpaperWithEngineVisibility isScreenLocked:" + screenLocked +",isScreenOn:" + screenOn);

            if (screenOn && visible) {
                changeWallpaperThrottled();
            }

            // 亮屏且未锁屏时不处理
            if (!screenLocked && screenOn) {
                return;
            }
            boolean isChangedManual = WallpaperData.getInstance().getWallpaperFileFlag() == 1; // 是否手动设置成功
            LogHelper.d(logTag, "onChangedWallpaperWithEngineVisibility onVisibilityChanged,isChangedManual:" + isChangedManual + ",visible:" + visible);
            // Reaching this point means the screen is off or the keyguard is showing.
            if (visible) {
                if (isChangedManual) {
                    LogHelper.i(logTag, ",WallpaperData.getInstance().setWallpaperFileFlag(0)");
                    WallpaperData.getInstance().setWallpaperFileFlag(0);
                }

                if (screenLocked) {
                    // Routed through the service so every engine is covered; the screen_on reason
                    // keeps a player that is already playing and skips the timer.
                    GarteLinVideoLiveWallpaperService.this.changeWallpaper("screen_on");
                } else {
                    sendMessageWithCode(CODE_PLAY);      // 直接播放走，不换图
                }
            } else {
                if (screenLocked) {
                    if (isChangedManual) {
                        LogHelper.d(logTag, ",WallpaperData.getInstance().setWallpaperFileFlag(0)");
                        WallpaperData.getInstance().setWallpaperFileFlag(0);
                    } else {
                        // With no manual change pending, the video change flag is cleared instead;
                        // the timer message performs the same reset.
                        WallpaperSettings.setVideoChangeFlag(getApplicationContext(), 0);
                    }

                    // This reason rebuilds every engine's player from the current path and calls
                    // startChangeWallpaperTimer, which for this reason can only clear pending
                    // messages, and only when the interval is 0.
                    GarteLinVideoLiveWallpaperService.this.changeWallpaper("screen_off");
                } else {
                    sendMessageWithCode(CODE_PAUSE);
                }
            }
        }

        @OptIn(markerClass = {UnstableApi.class})
        public void changeWallpaper(String from) {
            LogHelper.d(logTag, " changeWallpaperWithEngine from:" + from + ",current thread name:" + Thread.currentThread().getName());

            playVideo(from);
        }

        public final void sendMessageWithCode(int code) {
            LogHelper.d(logTag, "sendMessageWithCode:" + code + ",current threadName:" + Thread.currentThread().getName());
            if(code == CODE_PAUSE){
                pausePlayback();
            } else if(code == CODE_STOP){
                releasePlayer();
            }else if(code == CODE_PLAY){
                resumePlayback();
            }
        }

        /**
         * Does nothing when there is no player or it is not playing.
         */
        public final void pausePlayback() {
            if (null == player || player.isPlaying() == false) {
                return;
            }
            player.pause();
            LogHelper.d(logTag, "videoPause");
        }

        /**
         * Calling play on a player that is already playing leaves its state unchanged.
         */
        public final void resumePlayback() {
            if(null == player){
                return;
            }

            player.play();
            LogHelper.d(logTag, "videoPlay");
        }

    }

    /**
     * Live engines in creation order; engine onCreate adds to it, engine onDestroy removes from
     * it, and changeWallpaper reads it.
     */
    public LinkedHashSet<WallpaperVideoEngine> engines = new LinkedHashSet<>();

    /**
     * Passes a change to every registered engine. For left or right, an engine is rebuilt only
     * near the end of its video: with a 10000 ms duration, position 8500 passes (8500 >= 8000) but
     * 7000 does not. Any other reason rebuilds every engine and, unless the reason is screen_on,
     * re-arms the timer.
     */
    public void changeWallpaper(String from) {
        Iterator<WallpaperVideoEngine> iterator = engines.iterator();
        WallpaperVideoEngine wallpaperEngine;
        while ((iterator.hasNext())) {
            wallpaperEngine = iterator.next();
            if (wallpaperEngine != null) {
                if("left".equals(from) || "right".equals(from)){
                    int duration = wallpaperEngine.getDuration();
                    int currentPosition = wallpaperEngine.getCurrentPosition();
                    LogHelper.d(logTag, " changeWallpaper currentPosition:" + currentPosition + ",duration:" + duration + ",from:" + from);
                    if(currentPosition > 0 && duration > 0 && currentPosition >= (duration - 2000)){
                        wallpaperEngine.changeWallpaper(from);
                    }
                }else {
                    wallpaperEngine.changeWallpaper(from);
                    if(!TextUtils.equals(from, "screen_on")){ // 从 screen_on 过来的，不重新设置定时任务
                        startChangeWallpaperTimer(from); // 设置定时换图任务
                    }
                }
            }
        }
    }

    public void drawFrame(String from, SurfaceHolder surfaceHolder, Canvas canvas){
    }

    public final void startChangeWallpaperTimer(String from) {
        // An interval of 0 turns scheduling off, 60 means hourly and 1440 means at midnight; any
        // other value leaves pending messages as they are.
        int wpduration = Prefs.getCarouselInterval(AppContext.get());
        LogHelper.d(logTag, " startChangeWallpaperTimer from:" + from + ",currentCarouselTime:" + wpduration);
        if (wpduration == 0) {
            handler.removeCallbacksAndMessages(null);
        } else if (wpduration == 60 || wpduration == 1440) { // 1440为零点切换，60为每小时切换
            if (TextUtils.equals(from, REASON_BROADCAST_RECEIVED)
                    || TextUtils.equals(from, REASON_TIMEOUT)) {
                Calendar calendar = Calendar.getInstance();
                if (wpduration == 1440) { // 只保留零点更换，不需要每小时更换
                    // A lenient Calendar rolls hour 24 over to 00:00 of the next day; the hourly
                    // branch does the same when hour 23 becomes 24.
                    calendar.set(Calendar.HOUR_OF_DAY, 24);
                } else {
                    int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
                    int nextHour = hour + 1;
                    calendar.set(Calendar.HOUR_OF_DAY, nextHour);
                    LogHelper.i(logTag, "changeWallpaperWithEngine currentHour:" + hour + "nextHour:" + nextHour);
                }
                calendar.set(Calendar.MINUTE, 0);
                calendar.set(Calendar.SECOND, 0);
                calendar.set(Calendar.MILLISECOND, 0);
                long nextHourTimeMillis = calendar.getTimeInMillis();
                LogHelper.i(logTag, "changeWallpaperWithEngine nextHourTimeMillis:" + nextHourTimeMillis);

                // 计算下个小时0分时间与当前时间的差值
                long timeDifference = nextHourTimeMillis - System.currentTimeMillis();
                LogHelper.i(logTag, "changeWallpaperWithEngine timeDifference:" + timeDifference);
                // Handler deadlines use the uptime clock, so the wall-clock gap is added to
                // uptime. At 14:37:20 the 15:00:00 target is 1,360,000 ms away, so the message is
                // set for now + 1,360,000 + 500 ms, just past the boundary.
                long currentTimeMillis = SystemClock.uptimeMillis();
                LogHelper.i(logTag, "changeWallpaperWithEngine currentTimeMillis:" + currentTimeMillis);
                long uptimeMillis = currentTimeMillis + timeDifference + 500;
                LogHelper.i(logTag, "changeWallpaperWithEngine uptimeMillis:" + uptimeMillis);
                // Keeps only one timer message pending at a time.
                handler.removeMessages(1);
                handler.sendEmptyMessageAtTime(1, uptimeMillis);  //定时换图
            }
        }
    }

    /**
     * Runs on the main looper; message 1 is the timer firing, and it only clears the video change
     * flag, leaving the next rebuild to visibility events.
     */
    public Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
            super.handleMessage(msg);
            LogHelper.d(logTag, "GarteLinLiveWallpaperService handler what:" + msg.what);
            if (msg.what == 1) {
                WallpaperSettings.setVideoChangeFlag(getApplicationContext(), 0);
            }
        }
    };

    @Override
    public Engine onCreateEngine() {
        // The framework may request several engines; each one joins the engines set in its own
        // onCreate.
        engine = new WallpaperVideoEngine();
        return engine;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        LogHelper.i(logTag, "GarteLinLiveWallpaperService_Video onDestroy()");
        try {
            if (receiver != null) {
                // One call removes every filter this receiver was registered with.
                unregisterReceiver(receiver);
            }
            if (handler != null) {
                // Drops any pending timer message so it can't fire after the service is destroyed.
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Registered for five actions; screen-on, screen-off and change-wallpaper broadcasts land in
     * empty branches, and user-present matches none.
     */
    public class WallpaperActionBroadcastReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, Intent intent) {
            // 只处理开始定时的广播
            if (TextUtils.equals(GarteLinVideoLiveWallpaperService.ACTION_CHANGE_WALLPAPER, intent.getAction())) {
            }
            else if (TextUtils.equals(Intent.ACTION_SCREEN_ON, intent.getAction())) {
            } else if (TextUtils.equals(Intent.ACTION_SCREEN_OFF, intent.getAction())) {

            } else if (TextUtils.equals(ACTION_VIDEO_START_TIMER, intent.getAction())) {
                // Passes the broadcast reason, one of the two that allow an hourly or midnight
                // message to be scheduled.
                startChangeWallpaperTimer(REASON_BROADCAST_RECEIVED);
            }
        }
    }

    public interface TripleIntCallback{
        public void accept(int first, int second, int third);
    }

}
