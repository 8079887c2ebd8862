/*
 * Wraps one Aliyun list player that plays a list of URLs. The constructor configures the player
 * and registers a volume observer. The player's listeners record the latest state in mVideoState
 * and forward events to whichever item callback is currently attached in mBaseItemPlayerCallBack.
 * Lifecycle methods toggle isOnResume and pause, stop or restart the player. Listener paths read
 * isOnResume to pause playback that begins while the page is in the background. mVideoState stays
 * -1 until the first state callback, and the pause, stop and resume paths skip the player while it
 * is -1. Token-related playback errors trigger a credential refresh on an io thread and then call
 * play() on the main thread.
 */
package com.cyberia.gartelin.manager;

import android.content.Context;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.Surface;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.VolumeChangeObserver;
import com.cyberia.gartelin.haokanugc.alioss.STS_Model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.Scheduler;

/**
 * 视频播放器管理.
 */
public class BaseVideoPlayerManager implements VolumeChangeObserver.VolumeChangeListener {

    public static final String TAG = "BaseVideoPlayerManager";

    /**
     * Mirrors the URLs given to the list player; addVideoUrl uses it to skip duplicates.
     */
    public List<String> mVideoList = new ArrayList<>();
    /** 播放器状态 */
    public int mVideoState = -1;
    /** 播放界面是否处于onResume()中 */
    public boolean isOnResume = true;
    /**
     * Static, so all instances share one flag; set only by onVolumeChanged, true when the volume
     * is above 0.
     */
    public static boolean sVoiceOn = false;

    public AliListPlayer mPlayer;
    public Context mContext;
    /**
     * Read when rendering starts; it pauses playback only when this object is a
     * FullScreenPlayerManager.
     */
    public boolean isVideoNeedPause;
    /** 当前播放项的回调 */
    public BaseItemPlayerCallBack mBaseItemPlayerCallBack;

    /**
     * Cleared by clearSurface and onDestory; the setSurface shown here is empty.
     */
    public Surface mSurface;

    /**
     * The player must exist before the volume receiver is registered, because onVolumeChanged
     * calls mPlayer directly; onDestory unregisters the receiver.
     */
    public BaseVideoPlayerManager(Context ctx) {
        mContext = ctx;
        initPlayerConfig();
        mVolumeChangeObserver = new VolumeChangeObserver();
        mVolumeChangeObserver.setVolumeChangeListener(this);
        mVolumeChangeObserver.registerReceiver();
    }

    private void initPlayerConfig() {

        mPlayer = AliPlayerFactory.createAliListPlayer(mContext, "DisableAnalytics");

        mPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        // 设置是否开启硬件解码
        mPlayer.enableHardwareDecoder(true);
        mPlayer.setAutoPlay(true);
        // 设置循环播放
        mPlayer.setLoop(true);
        // Preloads up to 5 sources with at most 1024 MB of preload memory, alongside the 1024 MB
        // disk cache below.
        mPlayer.setPreloadCount(5);
        mPlayer.setMaxPreloadMemorySizeMB(1024);

        /** OD（OriginalDefinition），原画 对应视频文件Original */
        mPlayer.setDefinition("OD");
        // 设置缓存配置
        CacheConfig cacheConfig = new CacheConfig();
        // 是否开启缓存
        cacheConfig.mEnable = true;
        // 视频资源的过期时间，单位为秒，3分钟
        cacheConfig.mMaxDurationS = 60 * 3;
        // If the directory neither exists nor can be created, mDir is left unset and the
        // CacheConfig default applies.
        File localFile = new File(mContext.getCacheDir(), "video_cache/");
        boolean exist = localFile.exists();
        if (!exist) {
            exist = localFile.mkdirs();
        }
        if (exist) {
            cacheConfig.mDir = localFile.getAbsolutePath();
        }
        // 设置可以缓存文件的大小
        cacheConfig.mMaxSizeMB = 1024;
        mPlayer.setCacheConfig(cacheConfig);

        // The player's current config is edited in place and written back with setConfig;
        // durations are in milliseconds, e.g. 50000 for the 50 s maximum buffer.
        PlayerConfig config = mPlayer.getConfig();
        // 设置最大延迟时间，SDK根据该时间调整播放策略。
        config.mMaxDelayTime = 5000;
        // 设置最大缓存大小，SDK根据该值调整缓冲策略 设置50s
        config.mMaxBufferDuration = 50000;
        // 设置高缓冲大小，SDK根据该值调整缓冲策略
        config.mHighBufferDuration = 3000;
        // 起播缓冲区时长
        config.mStartBufferDuration = 500;

        // 暂停和停止播放时显示的上一帧画面
        config.mClearFrameWhenStop = false;
        mPlayer.setConfig(config);

        // 播放器信息回调
        mPlayer.setOnInfoListener(
                (infoBean) -> {
                    // 判断信息类型，比如实时位置变化的信息回调
                    if (infoBean.getCode() == InfoCode.CurrentPosition) {
                        // The position comes from the info event, and the total duration is read
                        // from the player at that moment.
                        if (mBaseItemPlayerCallBack != null) {
                            mBaseItemPlayerCallBack.onCurrentPosition(
                                    infoBean.getExtraValue(), mPlayer.getDuration());
                        }
                    } else if (infoBean.getCode() == InfoCode.LoopingStart) {
                        // 暂停与停止状态下不回调循环开始事件
                        if (mVideoState != 4 && mVideoState != 5) {
                            if (mBaseItemPlayerCallBack != null) {
                                mBaseItemPlayerCallBack.onLoopingStart();
                            }
                        }
                    }
                });

        // The new state is stored before anything else, so every other method and listener sees it
        // even when no item callback is attached.
        mPlayer.setOnStateChangedListener(
                newState -> {
                    mVideoState = newState;
                    LogHelper.d(TAG, "onStateChanged:" + mVideoState);
                    // With no item attached, a start (state 3) is paused at once, so auto-play
                    // cannot keep running while nothing is attached to show it.
                    if (mBaseItemPlayerCallBack == null) {
                        if (mVideoState == 3) {
                            mPlayer.pause();
                            LogHelper.d(TAG, "onStateChanged mPlayer.pause");
                        }
                        LogHelper.d(TAG, "onStateChanged mBaseItem == null");
                        return;
                    }
                    switch (mVideoState) {
                        case 1:
                            // 准备中
                            LogHelper.d(TAG, "onStateChanged initalized");
                            if (mBaseItemPlayerCallBack != null) {
                                mBaseItemPlayerCallBack.onPlayInitalized();
                            }
                            break;
                        case 3:
                            // 开始
                            LogHelper.d(TAG, "onStateChanged start");
                            if (mBaseItemPlayerCallBack != null) {
                                mBaseItemPlayerCallBack.onPlayStarted();
                            }
                            break;
                        // Pause is only logged; the item's onPlayPaused is not called from this
                        // listener.
                        case 4:
                            // 暂停
                            LogHelper.d(TAG, "onStateChanged paused");
                            break;
                        case 5:
                            // 停止
                            LogHelper.d(TAG, "onStateChanged stopped");
                            if (mBaseItemPlayerCallBack != null) {
                                mBaseItemPlayerCallBack.onPlayStopped();
                            }
                            break;
                        case 6:
                            // 播放结束
                            LogHelper.d(TAG, "onStateChanged completion");
                            if (mBaseItemPlayerCallBack != null) {
                                mBaseItemPlayerCallBack.onPlayCompletion();
                            }
                            break;
                        case 7:
                            // 错误
                            LogHelper.d(TAG, "onStateChanged error");
                            if (mBaseItemPlayerCallBack != null) {
                                mBaseItemPlayerCallBack.onPlayError();
                            }
                            break;
                            // 以上状态之外的状态
                        default:
                            LogHelper.d(TAG, "onStateChanged default");
                            break;
                    }
                });
        mPlayer.setOnCompletionListener(
                () -> LogHelper.d(TAG, "onStateChanged OnCompletionListener onCompletion "));
        // A first frame that arrives after onPause or onStop, while isOnResume is false, is paused
        // immediately; the attached item is still notified afterwards.
        mPlayer.setOnRenderingStartListener(
                () -> {
                    LogHelper.d(TAG, "onRenderingStart");
                    if (!isOnResume) {
                        // 置于后台了 不应该播放
                        LogHelper.d(TAG, "onRenderingStart 置于后台了");
                        pauseVideo();
                    }
                    // 视频要在某些条件下暂停
                    if (isVideoNeedPause && (this instanceof FullScreenPlayerManager)) {
                        pauseVideo();
                    }
                    if (mBaseItemPlayerCallBack != null) {
                        mBaseItemPlayerCallBack.onRenderingStartListener();
                    }
                });

        mPlayer.setOnLoadingStatusListener(
                new IPlayer.OnLoadingStatusListener() {

                    @Override
                    public void onLoadingBegin() {
                        LogHelper.d(TAG, "onLoadingBegin mVideoState:" + mVideoState);
                        if (mBaseItemPlayerCallBack != null) {
                            mBaseItemPlayerCallBack.onLoadingBegin();
                        }
                    }

                    @Override
                    public void onLoadingEnd() {
                        LogHelper.d(TAG, "onLoadingEnd");
                        if (!isOnResume) {
                            // 置于后台了 不应该播放
                            LogHelper.d(TAG, "onLoadingEnd 置于后台了");
                            pauseVideo();
                        }
                        // Loading end is forwarded only while the player is started (state 3), not
                        // when loading ends in another state.
                        if (mVideoState == 3) {
                            if (mBaseItemPlayerCallBack != null) {
                                mBaseItemPlayerCallBack.onLoadingEnd();
                            }
                        }
                    }

                    @Override
                    public void onLoadingProgress(int percent, float kbps) {
                        if (mBaseItemPlayerCallBack != null) {
                            mBaseItemPlayerCallBack.onLoadingProgress(percent, kbps);
                        }
                    }
                });

        mPlayer.setOnErrorListener(
                new IPlayer.OnErrorListener() {

                    @Override
                    public void onError(ErrorInfo errorInfo) {
                        LogHelper.d(
                                TAG,
                                "IPlayer onError errorInfo = "
                                        + errorInfo.getMsg()
                                        + ", code = "
                                        + errorInfo.getCode());
                        // Matching is case-insensitive; e.g. a message containing "Token" takes
                        // the refresh path, while any other error is only logged here and reported
                        // through the state listener as state 7.
                        if (errorInfo.getMsg() != null) {
                            String errStr = errorInfo.getMsg().toLowerCase();
                            if (errStr.contains("accesskey") || errStr.contains("token")) {
                                // Each matching error gets its own io worker. The task fetches
                                // credentials, resets the state to 0, posts play() to the main
                                // thread, and disposes the worker when it ends.
                                Scheduler.Worker subscription = Schedulers.io().createWorker();
                                subscription.schedule(
                                        () -> {
                                            // 执行获取STS操作
                                            STS_Model.getAliYunSTS();
                                            // 重置videoState
                                            mVideoState = 0;
                                            // 在获取到STS之后，再次播放
                                            App.sMainHanlder.post(BaseVideoPlayerManager.this::play);
                                            // 完成操作后 dispose
                                            subscription.dispose();
                                        });
                            }
                        }
                    }
                });

        mPlayer.setTraceId("DisableAnalytics");
    }

    /**
     * 添加视频到视频列表
     *
     * @param videoUrl videoUrl
     */
    public void addVideoUrl(String videoUrl) {
        // The URL serves as both source URL and uid, so removeVideoId can remove by the same
        // string; adding "a" twice calls addUrl once.
        if (!mVideoList.contains(videoUrl)) {
            mVideoList.add(videoUrl);
            if (mPlayer != null) {
                mPlayer.addUrl(videoUrl, videoUrl);
            }
        }
    }

    /**
     * 从视频列表移除视频
     *
     * @param videoId videoId
     */
    public void removeVideoId(String videoId) {
        // The id is also dropped from mVideoList, so a later addVideoUrl with the same string adds
        // it again.
        if (!TextUtils.isEmpty(videoId)) {
            // Works as a removal by URL because addVideoUrl registered each URL as its own uid.
            mVideoList.remove(videoId);
            if (mPlayer != null) {
                mPlayer.removeSource(videoId);
            }
        }
    }

    public AliListPlayer getPlayer() {
        return mPlayer;
    }

    /**
     * Restarts playback unless the player has never reported a state (-1) or is already started
     * (3).
     */
    public void onResume() {
        isOnResume = true;
        if (mPlayer != null) {
            if (mContext == null) {
                mContext = App.sApp;
            }
            if (mVideoState != -1 && mVideoState != 3) {
                mPlayer.start();
            }
        }
    }

    /**
     * The flag is cleared even when nothing is paused, so later rendering and loading callbacks
     * still see that the page is in the background.
     */
    public void onPause() {
        isOnResume = false;
        if (mPlayer != null && mVideoState != -1) {
            mPlayer.pause();
            abandonAudioFocus();
            LogHelper.d(TAG, "onPause");
        }
    }

    /**
     * Same as onPause but stops the player, and also clears the flag first.
     */
    public void onStop() {
        isOnResume = false;
        if (mPlayer != null && mVideoState != -1) {
            mPlayer.stop();
            abandonAudioFocus();
            LogHelper.d(TAG, "onStop");
        }
    }

    /**
     * Drops the surface, pauses and empties the URL list; the volume receiver and audio focus are
     * released even when the player is null.
     */
    public void onDestory() {
        if (mVolumeChangeObserver != null) {
            mVolumeChangeObserver.unregisterReceiver();
        }
        abandonAudioFocus();
        if (mPlayer != null) {
            LogHelper.d(TAG, "onDestory");
            mSurface = null;
            mPlayer.setSurface(null);
            mPlayer.pause();
            mVideoList.clear();
        }
    }

    public void setVideoNeedPause(boolean isVideoNeedPause) {
        this.isVideoNeedPause = isVideoNeedPause;
    }

    public VolumeChangeObserver mVolumeChangeObserver;

    /**
     * Any positive volume unmutes and 0 mutes; e.g. a change to 0 sets sVoiceOn false for every
     * instance.
     */
    @Override
    public void onVolumeChanged(int volume) {
        if (volume > 0) {
            sVoiceOn = true;
            // 有声音
            mPlayer.setMute(false);
        } else {
            sVoiceOn = false;
            // 静音
            mPlayer.setMute(true);
        }
    }

    public void setSurface() {
    }

    /**
     * Empty here; this is the method the error listener posts after refreshing credentials.
     */
    public void play() {
    }

    public void isThis(BaseItemPlayerCallBack baseItem) {
    }

    /**
     * 如果处于播放状态 那么设置视频为暂停 否则开始播放
     */
    public void refreshVideoState() {
        // This toggle has no -1 check: any state other than started, including before the first
        // state callback, calls start.
        if (mVideoState == 3) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
    }

    /**
     * Same guard as onPause, but isOnResume is left unchanged, so the listeners can call it
     * without changing lifecycle state.
     */
    public void pauseVideo() {
        if (mPlayer != null) {
            if (mVideoState != -1) {
                mPlayer.pause();
                abandonAudioFocus();
                LogHelper.d(TAG, "pauseVideo");
            }
        }
    }

    public void stopVideo() {
        if (mPlayer != null) {
            if (mVideoState != -1) {
                mPlayer.stop();
                abandonAudioFocus();
                LogHelper.d(TAG, "stopVideo");
            }
        }
    }

    public void reDraw() {
        if (mPlayer != null) {
            mPlayer.redraw();
        }
    }

    /**
     * Detaches from the player only when a surface is recorded, so repeated calls do nothing.
     */
    public void clearSurface() {
        if (mSurface != null) {
            mSurface = null;
            mPlayer.setSurface(null);
        }
    }

    /**
     * The manager is fetched lazily by requestAudioFocus; until then abandonAudioFocus does
     * nothing.
     */
    public AudioManager mAudioMgr = null;
    public AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;

    /**
     * The listener is created once and reused; abandonAudioFocus releases it. Focus
     * changes are ignored, and exceptions are only printed.
     */
    public void requestAudioFocus() {
        try {
            if (mAudioMgr == null) {
                mAudioMgr = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
            }
            // 请求audio focus
            if (null != mAudioMgr) {
                if (mAudioFocusChangeListener == null) {
                    mAudioFocusChangeListener =
                            focusChange -> {
                                // 焦点变化时不做处理
                            };
                }
                // Requests full focus on the music stream; the returned result is not checked.
                mAudioMgr.requestAudioFocus(
                        mAudioFocusChangeListener,
                        AudioManager.STREAM_MUSIC,
                        AudioManager.AUDIOFOCUS_GAIN);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void abandonAudioFocus() {
        try {
            // 主动放弃audio focus
            if (null != mAudioMgr) {
                mAudioMgr.abandonAudioFocus(mAudioFocusChangeListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike onResume, this only sets the flag and does not start the player.
     */
    public void setResume() {
        isOnResume = true;
    }
}
