/*
 * Manages one shared AliListPlayer for the many video items of a list, and only one item at a time
 * is bound to it in mBaseItem0Video. A click goes through videoLayoutClick, which stops and resets
 * the old item, binds the new one, hands over its Surface and calls play(). play() then moves the
 * player to the item's source with the current STS credentials. Player callbacks feed state into
 * mVideoState and switch the bound item's cover, play button, loading view and progress. An error
 * message mentioning an access key or token makes the manager refresh STS on an IO worker and
 * replay on the main handler. The static sVoiceOn mute flag is shared by every instance.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;
import android.view.View;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.StsInfo;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.haokanugc.alioss.STS_Model;

import java.io.File;
import java.text.DecimalFormat;

import rx.Scheduler;
import rx.functions.Action0;
import rx.schedulers.Schedulers;

/**
 * recyleview 中会有多个view需要播放视频，这个manager为其管理
 * 只允许有一个视频播放
 */
public class BaseItemVideoManager {

    private Context mContext;
    private static final String TAG = "BaseItemVideoManager";
    private Surface mSurface;

    private AliListPlayer mPlayer;
    /**
     * Item currently bound to the player, or null when none is; the state callback stops playback
     * instead of touching views while this is null.
     */
    private BaseItem0Video mBaseItem0Video;
    /**
     * Static, so the mute choice carries over to new managers; the constructor and onChangeVolumn
     * both read it to set mute.
     */
    public static boolean sVoiceOn;
    /**
     * Last state reported by onStateChanged, -1 until the first callback; videoLayoutClick and the
     * loading callbacks branch on it.
     */
    private int mVideoState = -1;
    public static boolean sCanPlayNoWifi = false;

    // 两位数格式化，例如 1 显示为 01
    public static final DecimalFormat sFormat = new DecimalFormat("00");

    /**
     * Builds and configures the player once and registers all listeners; no item is bound yet, so
     * nothing plays until videoLayoutClick.
     */
    public BaseItemVideoManager(Context context) {
        mContext = context;
        LogHelper.d(TAG, "BaseItemVideoManager mContext ");

        // 创建player对象
        mPlayer = AliPlayerFactory.createAliListPlayer(mContext);
        mPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);

        mPlayer.enableHardwareDecoder(true);//硬解
        mPlayer.setAutoPlay(true);  // prepare后自动播放
        // 循环播放
        mPlayer.setLoop(true);
        mPlayer.setPreloadCount(2);  // 预加载2个视频

//        设置清晰度
        mPlayer.setDefinition("SD");//播放时默认的清晰度

//        缓存设置
        File externalCacheDir = new File(mContext.getCacheDir(), "video_cache/");
        // The directory is created before its path is handed to the cache config.
        externalCacheDir.mkdirs();
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.mEnable = true;
        // Caches up to 3 * 60 = 180 seconds of video, within a 1024 MB limit.
        cacheConfig.mMaxDurationS = 3 * 60;   //设置视频缓存时长
        cacheConfig.mDir = externalCacheDir.getAbsolutePath();
        cacheConfig.mMaxSizeMB = 1024;
        mPlayer.setCacheConfig(cacheConfig);

        // The config is read, edited and written back with setConfig. Buffering starts after 1 s,
        // counts as high at 5 s and is capped at 15 s.
        PlayerConfig config = mPlayer.getConfig();
        config.mMaxDelayTime = 10000;//最大延迟时间。单位ms
        config.mMaxBufferDuration = 15 * 1000;//最大缓冲时长。单位ms
        config.mHighBufferDuration = 5 * 1000;  // 5s
        config.mStartBufferDuration = 1 * 1000;  // 1s
        config.mClearFrameWhenStop = false;
        mPlayer.setConfig(config);
        //设置最大预加载内存
        mPlayer.setMaxPreloadMemorySizeMB(1024);

        // 添加事件回调
        mPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                // Position events carry the current position in getExtraValue; it goes with the
                // total duration to the bound item's progress display.
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    long currentPosition = infoBean.getExtraValue();
                    if (mBaseItem0Video != null) {
                        mBaseItem0Video.setVideoDuration(currentPosition, mPlayer.getDuration());
                    }
                }
            }
        });

        mPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int state) {
                // Stored before the null check, so the state stays current even when no item is
                // bound.
                mVideoState = state;

                if (mBaseItem0Video == null) {
                    // A source may start playing with no item to show it, for example after
                    // autoplay, so it is stopped at once.
                    if (mVideoState == IPlayer.started) {
                        // 没有对应的视频item时不播放
                        mPlayer.stop();
                    }

                    return;
                }

                // 判断当前播放状态
                switch (mVideoState) {
                    case IPlayer.idle:
                        /** Idle state */
                        break;
                    case IPlayer.initalized:
                        /** Initialized state */
                        LogHelper.d(TAG, "onStateChanged initalized ");
                        // From here the item shows the spinner instead of the play button until
                        // playback starts.
                        mBaseItem0Video.mIvPlayBtn.setVisibility(View.GONE);
                        mBaseItem0Video.mVideoLoadingView.setVisibility(View.VISIBLE);
                        break;
                    case IPlayer.prepared:
                        /** Preparation completed */
                        break;
                    case IPlayer.started:
                        /** Playing state */
                        LogHelper.d(TAG, "onStateChanged start ");
                        mBaseItem0Video.mIvPlayBtn.setVisibility(View.GONE);
                        mBaseItem0Video.mVideoLoadingView.setVisibility(View.GONE);
                        // Each time playback starts, the voice icon is synced to the shared mute
                        // flag and the duration view is shown.
                        mBaseItem0Video.setIvVoiceImage(sVoiceOn);
                        mBaseItem0Video.showVideoDuration();
                        // 抢声音焦点
                        requestAudioFocus();
                        break;
                    case IPlayer.paused:
                        /** Pause state */
                        LogHelper.d(TAG, "onStateChanged paused ");
                        mBaseItem0Video.mIvPlayBtn.setVisibility(View.VISIBLE);
                        mBaseItem0Video.mVideoLoadingView.setVisibility(View.GONE);
                        break;
                    // Stopped, completion and error all restore the cover, show the play button
                    // and hide the spinner, so the item looks idle again.
                    case IPlayer.stopped:
                        /** Stop state */
                        LogHelper.d(TAG, "onStateChanged stopped ");
                        mBaseItem0Video.mIvCoverImageView.setVisibility(View.VISIBLE);
                        mBaseItem0Video.mIvPlayBtn.setVisibility(View.VISIBLE);
                        mBaseItem0Video.mVideoLoadingView.setVisibility(View.GONE);

                        break;
                    case IPlayer.completion:
                        /** playback completed */
                        LogHelper.d(TAG, "onStateChanged completion ");
                        mBaseItem0Video.mIvCoverImageView.setVisibility(View.VISIBLE);
                        mBaseItem0Video.mIvPlayBtn.setVisibility(View.VISIBLE);
                        mBaseItem0Video.mVideoLoadingView.setVisibility(View.GONE);

                        break;
                    case IPlayer.error:
                        /** Error state */
                        LogHelper.d(TAG, "onStateChanged error ");
                        mBaseItem0Video.mIvCoverImageView.setVisibility(View.VISIBLE);
                        mBaseItem0Video.mIvPlayBtn.setVisibility(View.VISIBLE);
                        mBaseItem0Video.mVideoLoadingView.setVisibility(View.GONE);

                        break;
                    default:
                        break;
                }
            }
        });
        mPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            @Override
            public void onRenderingStart() {
                LogHelper.d(TAG, "onRenderingStart");
                // The cover stays up until the first frame is actually drawn, not just until the
                // started state.
                if (mBaseItem0Video != null) {
                    mBaseItem0Video.mIvCoverImageView.setVisibility(View.GONE);
                }
            }
        });
        mPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                LogHelper.d(TAG, "onLoadingBegin");
                // Buffering shown before playback begins is already handled by the initialized
                // state, so only mid-play stalls toggle the spinner here.
                if (mVideoState == IPlayer.started && mBaseItem0Video != null) {//只在播放状态下显示缓冲
                    mBaseItem0Video.mVideoLoadingView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onLoadingProgress(int percent, float kbps) {
                LogHelper.d(TAG, "onLoadingProgress percent = " + percent + ", kbps = " + kbps);
            }

            @Override
            public void onLoadingEnd() {
                LogHelper.d(TAG, "onLoadingEnd");
                if (mVideoState == IPlayer.started && mBaseItem0Video != null) {
                    mBaseItem0Video.mVideoLoadingView.setVisibility(View.GONE);
                }
            }
        });

        // 鉴权失败时重新获取STS后重试播放
        mPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {
                LogHelper.d(TAG, "IPlayer onError errorInfo = " + errorInfo.getMsg() + ", code = " + errorInfo.getCode());

                // Without a message there is nothing to match, so the error is only logged.
                if (errorInfo.getMsg() == null) {
                    return;
                }

                String msg = errorInfo.getMsg().toLowerCase();
                // Matches case-insensitively: a message "Token expired" becomes "token expired"
                // and triggers the refresh.
                if (msg.contains("accesskey") || msg.contains("token")) {
                    Scheduler scheduler = Schedulers.io();
                    // The STS refresh runs on an IO worker, off the main thread.
                    final Scheduler.Worker worker = scheduler.createWorker();
                    worker.schedule(new Action0() {
                        @Override
                        public void call() {
                            STS_Model.getAliYunSTS();
                            // Resetting to idle keeps videoLayoutClick from reading the old error
                            // state while the retry is pending.
                            mVideoState = IPlayer.idle;
                            // play() touches item views, so it is posted back to the main thread;
                            // it rebuilds StsInfo from the refreshed STS_Model fields.
                            App.sMainHanlder.post(new Runnable() {
                                @Override
                                public void run() {
                                    play();// 用当前的视频对象重新播放
                                }
                            });
                            // The worker is used for one run and is unsubscribed after scheduling
                            // the replay.
                            worker.unsubscribe();
                        }
                    });
                }
            }
        });

        // Applies the shared mute flag to the new player.
        if (sVoiceOn) {
            mPlayer.setMute(false);
        } else {
            mPlayer.setMute(true);
        }
    }

    /**
     * 新加载页面添加视频id
     */
    public void addVideoId(String videoId) {
        if (mPlayer != null) {
            // The id is registered as its own uid, so removeSource(videoId) and moveTo with the
            // same string refer to this entry.
            mPlayer.addVid(videoId, videoId);
        }
    }

    public void removeVideoId(String videoId) {
        // Empty or null ids are ignored rather than passed to removeSource.
        if (TextUtils.isEmpty(videoId)) {
            return;
        }

        if (mPlayer != null) {
            mPlayer.removeSource(videoId);
        }
    }

    public void clearAllVideoId() {
        if (mPlayer != null) {
            mPlayer.clear();
        }
    }

    public void pauseVideo() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    public void stopVideo() {
        if (mPlayer != null) {
            mPlayer.stop();//会触发 stopped 状态回调
        }
    }

    /**
     * 按 sVoiceOn 同步静音状态和声音图标
     */
    public void onChangeVolumn() {
        if (sVoiceOn) {
            mPlayer.setMute(false);
        } else {
            mPlayer.setMute(true);
        }

        if (mBaseItem0Video != null) {
            mBaseItem0Video.setIvVoiceImage(sVoiceOn);
        }
    }

    /**
     * Routes a tap. If item A is playing and A is tapped, it pauses. If B is tapped instead, A is
     * stopped and reset, B is bound, gets the surface and plays. Passing null unbinds the current
     * item and detaches the surface.
     */
    public void videoLayoutClick(BaseItem0Video itemVideo) {
        //如果上次使用的播放器和本次不一样
        if (mBaseItem0Video != null && mBaseItem0Video != itemVideo) {
            //停止上一个视频并恢复其封面和播放按钮
            mPlayer.stop();
            mBaseItem0Video.mIvCoverImageView.setVisibility(View.VISIBLE);
            mBaseItem0Video.mIvPlayBtn.setVisibility(View.VISIBLE);
            mBaseItem0Video.mVideoLoadingView.setVisibility(View.GONE);
        }

        if (mBaseItem0Video == itemVideo && itemVideo != null) {
            //点击的是当前视频，切换暂停/播放
            if (mVideoState == IPlayer.started) {
                mPlayer.pause();
            } else if (mVideoState == IPlayer.stopped || mVideoState == IPlayer.error) {
                play();
            } else {
                mPlayer.start();
            }
            return;
        }

        mBaseItem0Video = itemVideo;
        //如果传递过来的对象不是null
        if (mBaseItem0Video != null) {
            // With no surface yet, the player stays without one until setSurface() is called once
            // the item's surface exists.
            if (mBaseItem0Video.mSurface != null) {
                mSurface = mBaseItem0Video.mSurface;
                mPlayer.setSurface(mBaseItem0Video.mSurface);
            }
            play();
        } else {//传递过来的null
            //如果上次的Surface不为null
            if (mSurface != null) {
                //把之前的Surface置为null
                mSurface = null;
                mPlayer.setSurface(null);
            }
        }
    }

    /**
     * Call this when the bound item's Surface becomes available or is recreated; redraw repaints
     * the current frame onto it.
     */
    public void setSurface() {
        if (mBaseItem0Video != null && mBaseItem0Video.mSurface != null) {
            mSurface = mBaseItem0Video.mSurface;
            mPlayer.setSurface(mBaseItem0Video.mSurface);
            mPlayer.redraw();
        }
    }

    public void reDraw() {
        if (mPlayer != null) {
            mPlayer.redraw();
        }
    }

    public BaseItem0Video getBaseItem0Video() {
        return mBaseItem0Video;
    }

    /**
     * Compares by identity, not equality.
     */
    public boolean isThis(BaseItem0Video itemVideo) {
        return itemVideo == mBaseItem0Video;
    }

    /**
     * Needs a bound item with a bean. STS values are read from STS_Model at call time, so a retry
     * after a refresh uses the new credentials. The videoUrl is used as the uid given to
     * addVideoId.
     */
    private void play() {
        if (mBaseItem0Video == null || mBaseItem0Video.mBean == null) {
            return;
        }

        StsInfo info = new StsInfo();
        info.setAccessKeyId(STS_Model.AccessKeyId);
        info.setAccessKeySecret(STS_Model.AccessKeySecret);
        info.setSecurityToken(STS_Model.SecurityToken);

        LogHelper.d(TAG, "BaseItemVideoManager play:");
        LogHelper.d(TAG, "AccessKeyId:" + STS_Model.AccessKeyId);


        mPlayer.moveTo(mBaseItem0Video.mBean.videoUrl, info);
        mBaseItem0Video.mIvPlayBtn.setVisibility(View.GONE);
        mBaseItem0Video.mVideoLoadingView.setVisibility(View.VISIBLE);
    }

    /**
     * Flips the shared flag, applies it to the player and updates the bound item's icon; does
     * nothing if there is no player.
     */
    public void toogleVoiceState() {
        if (mPlayer != null) {
            if (sVoiceOn) {
                sVoiceOn = false;
                mPlayer.setMute(true);
            } else {
                sVoiceOn = true;
                mPlayer.setMute(false);
            }

            if (mBaseItem0Video != null) {
                mBaseItem0Video.setIvVoiceImage(sVoiceOn);
            }
        }
    }

    public void onResume() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public void onPause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    /**
     * The item is unbound before stop(), so the stop callback finds no item and touches no views;
     * the surface is detached before release.
     */
    public void onDestory() {
        if (mPlayer != null) {
            // 释放surface
            mSurface = null;
            mBaseItem0Video = null;
            mPlayer.setSurface(null);
            mPlayer.stop();
            mPlayer.release();
            abandonAudioFocus();
        }
    }

    private void requestAudioFocus() {

    }

    private void abandonAudioFocus() {

    }
}
