/*
 * Drives one Aliyun list player shared by list item holders. It is configured once in the
 * constructor and released in onDestory. At most one holder is the current target:
 * videoLayoutClick switches to another holder by attaching its Surface and calling play(), or
 * toggles pause and start when the same holder is tapped again. play() records the item in a JSON
 * history in shared preferences, then moves the player to its url with the current STS
 * credentials. Player callbacks store mVideoState and show or hide the holder's first cover view,
 * and a key or token error refreshes the credentials and replays.
 */
package com.cyberia.gartelin.haokanugc.find_v2;



import io.reactivex.Scheduler;
import io.reactivex.schedulers.Schedulers;
import android.content.Context;
import android.content.SharedPreferences;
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
import com.cyberia.gartelin.foundation.util.JsonUtil;
import com.cyberia.gartelin.foundation.values.GlobalValue;
import com.cyberia.gartelin.haokanugc.alioss.STS_Model;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import unnamed.PrefsUtil;
import com.google.gson.reflect.TypeToken;

public class FindVideoManager {

    public static final String TAG = "FindVideoManagerv";
    public Context mContext;
    public AliListPlayer mPlayer;
    // 声音开关
    public static boolean sVoiceOn;
    public static boolean sCanPlayNoWifi = false; // 2G,3G,4G 能否自动播放

    /**
     * Holds the last state passed to the state listener, compared with IPlayer constants. It is -1
     * before the first callback, and the token-refresh path sets it to 0 before replaying.
     * videoLayoutClick reads it to choose between pause and start.
     */
    public int mVideoState = -1;
    // 当前放在置顶的播放视频
    public FindView_VPItem_Adapter.ItemView1Holder mBaseItem0Video;
    // 当前正在播放的SurfaceView
    public Surface mSurface;
    /**
     * Pads to at least two digits, for example 5 formats as "05" and 12 as "12".
     */
    public static final DecimalFormat sFormat = new DecimalFormat("00");

    /**
     * These three lifecycle calls only forward to the player and do nothing when no player exists.
     */
    public void onResume() {
        if (mPlayer != null) {
            mPlayer.start();
        }
    }

    public void onStop() {
        if (mPlayer != null) {
            mPlayer.stop();
        }
    }

    public void onPause() {
        if (mPlayer != null) {
            mPlayer.pause();
        }
    }

    /**
     * Reattaches the current holder's surface, for when that surface becomes available after
     * selection, and redraw repaints the frame on it. Does nothing when there is no current holder
     * or it has no surface yet.
     */
    public void setSurface() {
        if (mBaseItem0Video != null && mBaseItem0Video.mSurface != null) {
            mSurface = mBaseItem0Video.mSurface;
            mPlayer.setSurface(mSurface);
            mPlayer.redraw();
        }
    }

    /**
     * Compares by reference. A null argument matches when no holder is selected.
     */
    public boolean isThis(FindView_VPItem_Adapter.ItemView1Holder baseItem0Findview) {
        return baseItem0Findview == mBaseItem0Video;
    }

    /**
     * Detaches the surface from the player but leaves mSurface set, so setSurface or
     * videoLayoutClick can attach one again.
     */
    public void onClearSurfaceView() {
        if (mPlayer != null) {
            mPlayer.setSurface(null);
        }
    }

    /**
     * Clears every source from the list player and forgets the current holder. After this the
     * state listener stops any playback that starts, because no holder is selected.
     */
    public void clearAllVideoId() {
        if (mPlayer != null) {
            mPlayer.clear();
        }
        if (mBaseItem0Video != null) {
            mBaseItem0Video = null;
        }
    }

    /**
     * The same string goes in as both url and uid, so removeVideoUrl and the moveTo calls address
     * the entry by that one string.
     */
    public void addVideoUrl(String videoId) {
        if (mPlayer != null) {
            mPlayer.addUrl(videoId, videoId);
        }
    }

    /**
     * Null or empty ids are ignored.
     */
    public void removeVideoUrl(String videoId) {
        if (!TextUtils.isEmpty(videoId) && mPlayer != null) {
            mPlayer.removeSource(videoId);
        }
    }

    /**
     * Sets up the player once: aspect-fill scaling, hardware decoding, autoplay, looping, two
     * preloaded sources, a disk cache, buffer limits and the listeners below. The initial mute
     * follows the static sVoiceOn, so the choice carries across instances.
     */
    public FindVideoManager(Context context) {
        mContext = context;
        mPlayer = AliPlayerFactory.createAliListPlayer(context, "DisableAnalytics");
        mPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
        mPlayer.enableHardwareDecoder(true);
        mPlayer.setAutoPlay(true);
        mPlayer.setLoop(true);
        mPlayer.setPreloadCount(2);
        mPlayer.setDefinition("FD");

        // 设置CacheConfig
        File out = new File(context.getCacheDir(), "video_cache/");
        // The directory is created before the cache config points at it. mkdirs just returns false
        // when it already exists.
        out.mkdirs();
        CacheConfig cacheConfig = new CacheConfig();
        cacheConfig.mEnable = true;
        cacheConfig.mMaxDurationS = 180;
        cacheConfig.mDir = out.getAbsolutePath();// 要确保这个路径指向一个存在且有效的文件夹路径
        cacheConfig.mMaxSizeMB = 1024;// 最大缓存空间(MB)
        mPlayer.setCacheConfig(cacheConfig);


        // The player's current config is read, adjusted and written back, so untouched fields keep
        // their values. The durations are in milliseconds.
        PlayerConfig config = mPlayer.getConfig();
        config.mMaxDelayTime = 1000;
        config.mMaxBufferDuration = 15000;
        config.mHighBufferDuration = 500;
        config.mStartBufferDuration = 500;
        // With this false, the last frame stays on the surface after stop. The cover view shown on
        // the stopped state then covers it.
        config.mClearFrameWhenStop = false;
        mPlayer.setConfig(config);
        // 预加载最大内存(MB)
        mPlayer.setMaxPreloadMemorySizeMB(1024);
        // 监听视频的信息
        mPlayer.setOnInfoListener(new IPlayer.OnInfoListener() {
            @Override
            public void onInfo(InfoBean infoBean) {
                if (infoBean.getCode() == InfoCode.CurrentPosition) {
                    infoBean.getExtraValue();
                } else if (infoBean.getCode() == InfoCode.LoopingStart) {
                    // 结束从头开始播放
                    if (mBaseItem0Video != null) {
                        // The looping restart is reported to the holder only when the last state
                        // was not paused or stopped, so a paused item does not switch back to its
                        // playing look.
                        if (mVideoState != IPlayer.paused && mVideoState != IPlayer.stopped) {
                            mBaseItem0Video.onVideoStart();
                        }
                    }
                }

            }
        });
        // 监听视频状态
        mPlayer.setOnStateChangedListener(new IPlayer.OnStateChangedListener() {
            @Override
            public void onStateChanged(int newState) {
                // The state is stored before anything else, so videoLayoutClick and the looping
                // check see it even when no holder is selected.
                mVideoState = newState;
                // With autoplay on, a source can start with no target holder, for example after
                // clearAllVideoId. Such a start is stopped at once.
                if (mBaseItem0Video == null) {
                    if (mVideoState == IPlayer.started) {
                        mPlayer.stop();
                    }
                    return;
                }

                switch (mVideoState) {
                    case IPlayer.idle:
                        break;
                    case IPlayer.initalized:
                        LogHelper.d("FindVideoManagerv", "onStateChanged initalized ");
                        if (mBaseItem0Video != null) {
                            // The holder is told playback is starting as soon as the source is
                            // initialised, before the first frame renders.
                            mBaseItem0Video.onVideoStart();
                        }
                        break;
                    case IPlayer.prepared:
                        break;
                    case IPlayer.started:
                        LogHelper.d("FindVideoManagerv", "onStateChanged start ");
                        break;
                    // Paused, stopped, completed and failed playback all bring back the first
                    // cover view, so the item shows its cover instead of the surface.
                    case IPlayer.paused: //   显示封面
                        LogHelper.d("FindVideoManagerv", "onStateChanged paused ");
                        if (null != mBaseItem0Video) {
                            if (null != mBaseItem0Video.mVideoCoverView[0]) {
                                mBaseItem0Video.mVideoCoverView[0].setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case IPlayer.stopped: //   显示封面
                        LogHelper.d("FindVideoManagerv", "onStateChanged stopped ");
                        if (null != mBaseItem0Video) {
                            if (null != mBaseItem0Video.mVideoCoverView[0]) {
                                mBaseItem0Video.mVideoCoverView[0].setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case IPlayer.completion: //   显示封面
                        LogHelper.d("FindVideoManagerv", "onStateChanged completion ");
                        if (null != mBaseItem0Video) {
                            if (null != mBaseItem0Video.mVideoCoverView[0]) {
                                mBaseItem0Video.mVideoCoverView[0].setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                    case IPlayer.error: //   显示封面
                        LogHelper.d("FindVideoManagerv", "onStateChanged error ");
                        if (null != mBaseItem0Video) {
                            if (null != mBaseItem0Video.mVideoCoverView[0]) {
                                mBaseItem0Video.mVideoCoverView[0].setVisibility(View.VISIBLE);
                            }
                        }
                        break;
                }
            }
        });

        // 渲染成功之后,隐藏封面
        mPlayer.setOnRenderingStartListener(new IPlayer.OnRenderingStartListener() {
            // The cover is hidden only once a frame is actually rendered, so it stays up through
            // loading and buffering.
            @Override
            public void onRenderingStart() {
                LogHelper.d("FindVideoManagerv", "onRenderingStart");

                if (null != mBaseItem0Video) {
                    if (null != mBaseItem0Video.mVideoCoverView[0]) {
                        mBaseItem0Video.mVideoCoverView[0].setVisibility(View.GONE);
                    }
                }
            }
        });
        // 缓冲开始,或者结束进行展示
        mPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                LogHelper.d("FindVideoManagerv", "onLoadingBegin");
                switch (mVideoState) {
                    case IPlayer.idle:
                        break;
                    case IPlayer.initalized:
                        break;
                    case IPlayer.prepared:
                        break;
                    case IPlayer.started:
                        break;
                    case IPlayer.paused:
                        break;
                    case IPlayer.stopped:
                        break;
                    case IPlayer.completion:
                        break;
                    case IPlayer.error:
                        break;
                }
            }

            @Override
            public void onLoadingProgress(int i, float v) {

            }

            @Override
            public void onLoadingEnd() {
                LogHelper.d("FindVideoManagerv", "onLoadingEnd");
                switch (mVideoState) {
                    case IPlayer.prepared:
                        break;
                    case IPlayer.started:
                        break;
                    case IPlayer.paused:
                        break;
                    case IPlayer.stopped:
                        break;
                    case IPlayer.completion:
                        break;
                    case IPlayer.error:
                        break;
                }
            }
        });


        mPlayer.setOnErrorListener(new IPlayer.OnErrorListener() {
            @Override
            public void onError(ErrorInfo errorInfo) {

                LogHelper.d(TAG, "IPlayer onError errorInfo = " +
                        errorInfo.getMsg() + ", code = " + errorInfo.getCode());
                // Only messages that mention an access key or token, in any letter case, trigger a
                // refresh. Any other error, or one with no message, is only logged.
                if (errorInfo.getMsg() != null) {
                    String s = errorInfo.getMsg().toLowerCase();
                    if (s.contains("accesskey") || s.contains("token")) {
                        // 更新token
                        Scheduler.Worker worker = Schedulers.io().createWorker();
                        worker.schedule(new Runnable() {
                            @Override
                            public void run() {
                                STS_Model.getAliYunSTS();
                                mVideoState = 0;
                                App.sMainHanlder.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        FindVideoManager.this.play();
                                    }
                                });
                                worker.dispose();
                            }
                        });
                    }
                }
            }
        });

        if (sVoiceOn) {
            mPlayer.setMute(false);
        } else {
            mPlayer.setMute(true);
        }
        mPlayer.setTraceId("DisableAnalytics");

    }

    /**
     * Moves straight to the given url with the current STS credentials and leaves the history and
     * the current holder untouched.
     */
    public void play(String url) {

        StsInfo info = new StsInfo();
        info.setAccessKeyId(STS_Model.AccessKeyId);
        info.setAccessKeySecret(STS_Model.AccessKeySecret);
        info.setSecurityToken(STS_Model.SecurityToken);
        mPlayer.moveTo(url, info);
    }

    //播放视频
    private void play() {
        // An item without a url returns before the history is touched. Otherwise the item is
        // recorded in the JSON list under "find_cache_video", matched by groupId so each id
        // appears once. The player then moves to its url with the current STS credentials.
        if (mBaseItem0Video != null && mBaseItem0Video.mVideoDetailBean != null) {
            StsInfo info = new StsInfo();
            info.setAccessKeyId(STS_Model.AccessKeyId);
            info.setAccessKeySecret(STS_Model.AccessKeySecret);
            info.setSecurityToken(STS_Model.SecurityToken);

            if (TextUtils.isEmpty(mBaseItem0Video.mVideoDetailBean.videoUrl)) {
                return;
            }

            //列表数据
            List<DetailPageBean> list = new ArrayList<>();
            SharedPreferences sp = PrefsUtil.getPreferences(mContext);
            //本地缓存的数据
            List<DetailPageBean> list_for_local = new ArrayList<>();
            // 将播放过的视频缓存至本地
            try {

                // There are three cases. No stored string writes a one-item list. A stored list
                // that parses to empty gets this item as its first entry. A non-empty list is
                // searched for this groupId and appended to only when the id is absent.
                String str = sp.getString("find_cache_video", "");
                if (!TextUtils.isEmpty(str)) {
                    list_for_local = JsonUtil.fromJson(str, new TypeToken<List<DetailPageBean>>() {
                    }.getType());
                    if (list_for_local != null && list_for_local.size() > 0) {
                        LogHelper.d("devuser","HomePage home_cache = "+list_for_local.size());
                        //用来判断是否已缓存
                        boolean isTheVideoPlayed = false;
                        for (int i = 0; i < list_for_local.size(); i++) {
                            if (list_for_local.get(i).groupId.equals(mBaseItem0Video.mVideoDetailBean.groupId)) { //说明已缓存,不重复缓存
                                isTheVideoPlayed = true;
                                break;
                            }
                        }

                        if (!isTheVideoPlayed) { //说明没缓存过
                            list_for_local.add(mBaseItem0Video.mVideoDetailBean);
                            if (list_for_local.size() > 0) {

                                // 超过缓存数量时删除最早的一条
                                if (list_for_local.size() > GlobalValue.INSTANCE.getVideoIdCacheSize()) {
                                    list_for_local.remove(0);
                                }
                                String json = JsonUtil.toJson(list_for_local);
                                sp.edit().putString("find_cache_video", json).apply();
                            }
                        }
                    } else {
                        list_for_local.add(mBaseItem0Video.mVideoDetailBean);
                        if (list_for_local.size() > 0) {
                            String json = JsonUtil.toJson(list_for_local);
                            sp.edit().putString("find_cache_video", json).apply();
                            LogHelper.d("cacheVideo", "add:" + mBaseItem0Video.mVideoDetailBean.groupId);
                        }
                    }
                } else {
                    list.add(mBaseItem0Video.mVideoDetailBean);
                    if (list.size() > 0) {
                        String json = JsonUtil.toJson(list);
                        sp.edit().putString("find_cache_video", json).apply();
                    }
                }
            } catch (
                    Exception e) {
                // A parse or write failure is printed and skipped, and playback below still
                // happens.
                e.printStackTrace();
            }

            mPlayer.moveTo(mBaseItem0Video.mVideoDetailBean.videoUrl, info);

        }

    }

    /**
     * Restarts the current holder's video with the same credential and url checks as play(), but
     * writes no history.
     */
    public void playCurrentItemVideo() {
        if (mBaseItem0Video != null && mBaseItem0Video.mVideoDetailBean != null) {
            StsInfo info = new StsInfo();
            info.setAccessKeyId(STS_Model.AccessKeyId);
            info.setAccessKeySecret(STS_Model.AccessKeySecret);
            info.setSecurityToken(STS_Model.SecurityToken);
            if (TextUtils.isEmpty(mBaseItem0Video.mVideoDetailBean.videoUrl)) {
                return;
            }
            if (mPlayer != null) {
                LogHelper.d(TAG, "playCurrentItemVideo  mPlayer.moveTo:" + mBaseItem0Video.mVideoDetailBean.groupId);
                mPlayer.moveTo(mBaseItem0Video.mVideoDetailBean.videoUrl, info);
            }
        }
    }


    /**
     * The surface is detached and playback stopped first, then the sources and current holder are
     * cleared, and the native player is released last.
     */
    public void onDestory() {

        if (mPlayer != null) {
            mSurface = null;
            mPlayer.setSurface(null);
            mPlayer.stop();
            clearAllVideoId();
            mPlayer.release();
        }
    }

    public void reDraw() {
        if (mPlayer != null) {
            mPlayer.redraw();
        }
    }

    /**
     * Handles a tap on an item. Tapping the current holder toggles pause and start based on
     * mVideoState. Tapping another holder stops the old one, makes the new one current, attaches
     * its surface if it has one and calls play(); setSurface can attach the surface later. Passing
     * null stops playback and detaches the surface.
     */
    public void videoLayoutClick(FindView_VPItem_Adapter.ItemView1Holder baseItem0Video) {
        LogHelper.d("attempPlayVideo"," 111111111111111");

        if (mBaseItem0Video != null && mBaseItem0Video != baseItem0Video) {
            LogHelper.d("attempPlayVideo"," 111111111111111 mPlayer.stop");
            mPlayer.stop();
        }

        if (mBaseItem0Video == baseItem0Video && baseItem0Video != null) {
            // 同一个视频,切换播放/暂停
            if (mVideoState == IPlayer.started) {
                mPlayer.pause();
            } else {
                mPlayer.start();
            }
        } else {
            LogHelper.d("attempPlayVideo"," 222222222222");
            mBaseItem0Video = baseItem0Video;
            if (mBaseItem0Video == null) { // 重新将surface修改成null
                if (mSurface != null) {
                    mSurface = null;
                    mPlayer.setSurface(null);
                }
            } else {
                if (mBaseItem0Video.mSurface != null) {
                    mSurface = mBaseItem0Video.mSurface;
                    mPlayer.setSurface(mSurface);
                }
                LogHelper.d("attempPlayVideo"," 3333333333333333");
                play();
            }
        }

    }

    /**
     * Flips the shared static flag and the mute state together. With no player, neither changes.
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
        }
    }

}
