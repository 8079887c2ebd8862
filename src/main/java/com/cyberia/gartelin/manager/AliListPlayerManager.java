/*
 * Plays feed videos through one shared list player, always for the item the user last tapped, on
 * either a big-image page or a full-screen page, and forwards the player's events to that item.
 * getInstance keeps one static instance and builds a new one when the context or page type
 * changes. Building it configures caching and buffering and attaches the listeners. Callers
 * register URLs with addVideoUrl. videoLayoutClick or playFirstVideo then binds an item and
 * attaches its surface, and play moves the player to that item's URL. Each listener callback first
 * derives the page type and typed item from mBaseItem, and the lifecycle methods pause, stop or
 * release the player and audio focus.
 */
package com.cyberia.gartelin.manager;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.text.TextUtils;
import android.view.Surface;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.CacheConfig;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.StsInfo;
import com.cyberia.gartelin.App;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.foundation.util.CommonUtil;
import com.cyberia.gartelin.foundation.util.VolumeChangeObserver;
import com.cyberia.gartelin.haokanugc.alioss.STS_Model;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.PreferenceUtil;
import unnamed.Task;
import unnamed.TaskManager;
import io.reactivex.Scheduler;

/**
 * Implements the volume listener so that, on big-image pages, hardware volume changes drive the
 * static sVoiceOn flag and the player's mute state.
 */
@Deprecated
public class AliListPlayerManager implements VolumeChangeObserver.VolumeChangeListener {
    public static final String TAG = "AliListPlayerManager";
    /**
     * getInstance overwrites this reference without releasing the previous instance's player; that
     * player is released only through onDestory.
     */
    @SuppressLint("StaticFieldLeak")
    public static AliListPlayerManager aliListPlayerManager = null;
    /**
     * Compared by identity in getInstance; also used for the cache directory, preferences and the
     * audio service, and cast to Activity for the keep-screen-on calls on full-screen pages.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context currentContext = null;
    /**
     * Typed view of the bound item for big-image pages, set by makeSurePageType and the click
     * handlers; it keeps its old value when mBaseItem switches to the other item type.
     */
    public BaseItemBigImgFlowPlayerCallBack mBaseItem_bigImgFlow;
    /**
     * Typed view of the bound item for full-screen pages, set by makeSurePageType, the click
     * handler and playFirstVideo.
     */
    public BaseItemAllScreenFlowPlayerCallBack mBaseItem_allScreenFlow;
    /**
     * State callbacks return early while this is null, and callbacks derive the page type from its
     * runtime type.
     */
    public BaseItemPlayerCallBack mBaseItem; //视频播放item
    public AliListPlayer mPlayer;//视频播放器核心用来播放视频对象
    // 将多个视频地址添加到内部播放列表中
    public final List<String> mVideoList = new ArrayList<>();
    public boolean isOnResume = true;
    /**
     * Last state from the state listener, -1 before the first report; state 3 means playing for
     * refreshVideoState and the loading callbacks.
     */
    public int mVideoState = -1;
    /**
     * Numeric id from setPageType, separate from PAGETYPE; onPause gives up audio focus only when
     * it equals 1.
     */
    public int bigPageId;
    /**
     * Static, so the choice carries over to a new instance, whose constructor mutes the player
     * when it is false.
     */
    public static boolean sVoiceOn = false; // UGC结构化大图流页面自动调整声音开关状态
    public String currentVideoUrl;
    public Surface mSurface;
    public VolumeChangeObserver mVolumeChangeObserver;
    /**
     * Set by the constructor but also rewritten by makeSurePageType, videoLayoutClick and both
     * isThis overloads, so it follows the latest item rather than the construction argument.
     */
    public static  PAGETYPE  currentPageType  = null;
    public enum PAGETYPE{
       BIGIMGFLOW,ALLSCREENFLOW
    }
    /**
     * Returns the cached instance only when both the context and currentPageType match by
     * identity. For example, asking for ALLSCREENFLOW with the same Activity after a BIGIMGFLOW
     * instance builds a new player. Because isThis and videoLayoutClick also change
     * currentPageType, they affect this match too.
     */
    public static AliListPlayerManager getInstance(Context context, PAGETYPE type) {
        if (aliListPlayerManager == null || context != currentContext || type != currentPageType) {
            aliListPlayerManager = new AliListPlayerManager(context,type);
        }
        return aliListPlayerManager;
    }

    /**
     * Fetched lazily by requestAudioFocus; until then abandonAudioFocus does nothing.
     */
    public AudioManager mAudioMgr = null;
    public AudioManager.OnAudioFocusChangeListener mAudioFocusChangeListener = null;



    /**
     * The statics are set before initVideoPlayConfig, because it reads both of them.
     */
    public AliListPlayerManager(Context context, PAGETYPE type) {
        currentContext = context;
        currentPageType = type;
        initVideoPlayConfig();
    }

    /**
     * Creates the player, applies settings, then attaches listeners; every listener captures this
     * instance, so the player belongs to it for its whole life.
     */
    private void initVideoPlayConfig() {
        mPlayer = AliPlayerFactory.createAliListPlayer(currentContext,"DisableAnalytics");
        mPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL); // 视频填充满并且全裁切
        mPlayer.enableHardwareDecoder(true); //开启硬解
        mPlayer.setAutoPlay(true); // 开启自动播放，循环播放
        mPlayer.setLoop(true);
        mPlayer.setPreloadCount(5);
        mPlayer.setMaxPreloadMemorySizeMB(1024); //设置预加载功能的最大允许占用的内存缓存空间
        mPlayer.setDefinition("OD");//清晰度
        //设置缓存模式
        CacheConfig config = new CacheConfig();
        config.mEnable = true;
        config.mMaxDurationS = 180;
        File cacheFile = new File(currentContext.getCacheDir(),"video_cache/");
        // If the directory is missing and mkdirs fails, mDir keeps its default value while caching
        // stays enabled.
        if (cacheFile.exists() || cacheFile.mkdirs()) {
            config.mDir = cacheFile.getAbsolutePath();
        }
        config.mMaxSizeMB = 1024; //MB
        mPlayer.setCacheConfig(config);

        //设置播出器级别配置
        PlayerConfig playerConfig = mPlayer.getConfig();
        playerConfig.mMaxDelayTime = 5000;
        playerConfig.mMaxBufferDuration = 50000;
        playerConfig.mHighBufferDuration = 3000;
        playerConfig.mStartBufferDuration = 500;//播放器起播的缓冲区时长，单位毫秒
        playerConfig.mClearFrameWhenStop = false;
        mPlayer.setConfig(playerConfig);
        //设置播放器监听事件
        mPlayer.setOnInfoListener(infoBean -> {
            // Position ticks are forwarded together with the player's total duration, so the item
            // gets both values in one call.
            if (infoBean.getCode() == InfoCode.CurrentPosition) {
                //获取播放时长信息消息  infoBean.getExtraValue() 将会返回播放时间，单位毫秒。
                makeSurePageType();
                switch (currentPageType){
                    case BIGIMGFLOW:
                        if (mBaseItem_bigImgFlow != null)
                            mBaseItem_bigImgFlow.onCurrentPosition(infoBean.getExtraValue(), mPlayer.getDuration());
                        break;
                    case ALLSCREENFLOW:
                        if (mBaseItem_allScreenFlow != null)
                            mBaseItem_allScreenFlow.onCurrentPosition(infoBean.getExtraValue(), mPlayer.getDuration());
                        break;
                }

            } else if (infoBean.getCode() == InfoCode.LoopingStart) {
                //获取循环播放信息消息
                LogHelper.d(TAG,"onInfo InfoCode.LoopingStart ");
                makeSurePageType();
                // Looping-start is not forwarded while the last state is paused (4) or stopped
                // (5).
                if(mVideoState == 4 || mVideoState==5 ) return;
                switch (currentPageType){
                    case BIGIMGFLOW:
                        if (mBaseItem_bigImgFlow != null) mBaseItem_bigImgFlow.onLoopingStart();
                        break;
                    case ALLSCREENFLOW:
                        if (mBaseItem_allScreenFlow != null) mBaseItem_allScreenFlow.onLoopingStart();
                        break;
                }
            }
        });
        // 视频播放的状态信息回调（播放初始化完成、播放中、播放器停止、结束、错误等），
        mPlayer.setOnStateChangedListener(newState -> {
            // The state is stored before any dispatch, so the loading and error handlers read the
            // newest value.
            this.mVideoState = newState;
            LogHelper.d(TAG,"onStateChanged:"+this.mVideoState);
            if(mBaseItem == null){
                // Autoplay is on, so when no item is bound a start (3) is stopped at once instead
                // of playing with nothing to show it.
                if(this.mVideoState==3){
                    mPlayer.stop();
                    LogHelper.d(TAG,"onStateChanged mPlayer.stop");
                }
                LogHelper.d(TAG,"onStateChanged mBaseItem == null");
                return ;
            }
            makeSurePageType();
            LogHelper.d(TAG,"mVideoState");
            switch (this.mVideoState) {
                case 1: //视频初始化完成
                    LogHelper.d(TAG,"onStateChanged initalized");
                    switch (currentPageType){
                        case BIGIMGFLOW:
                            if (mBaseItem_bigImgFlow != null) mBaseItem_bigImgFlow.onPlayInitalized();
                            break;
                        case ALLSCREENFLOW:
                            if (mBaseItem_allScreenFlow != null) mBaseItem_allScreenFlow.onPlayInitalized();
                            break;
                    }
                    break;
                case 3:// 播放开始
                    LogHelper.d(TAG,"onStateChanged start");
                    switch (currentPageType){
                        case BIGIMGFLOW:
                            if (mBaseItem_bigImgFlow != null) mBaseItem_bigImgFlow.onPlayStarted();
                            break;
                        case ALLSCREENFLOW:
                            if (mBaseItem_allScreenFlow != null) mBaseItem_allScreenFlow.onPlayStarted();
                            // Keeps the screen lit while full-screen playback runs; the paused
                            // branch turns it off again.
                            CommonUtil.keepScreenLongLight((Activity)currentContext,true);
                            break;
                    }
                    break;
                case 4:// 播放暂停
                    LogHelper.d(TAG,"onStateChanged paused");
                    // Only full-screen pages get a pause callback; big-image items are not told
                    // about pauses here.
                    switch (currentPageType){
                        case ALLSCREENFLOW:
                            if (mBaseItem_allScreenFlow != null) mBaseItem_allScreenFlow.onPlayPaused();
                            CommonUtil.keepScreenLongLight((Activity)currentContext,false);
                            break;
                    }
                    break;
                case 5: // 播放停止
                    LogHelper.d(TAG,"onStateChanged stopped");
                    switch (currentPageType){
                        case BIGIMGFLOW:
                            if (mBaseItem_bigImgFlow != null) mBaseItem_bigImgFlow.onPlayStopped();
                            break;
                        case ALLSCREENFLOW:
                            if (mBaseItem_allScreenFlow != null) mBaseItem_allScreenFlow.onPlayStopped();

                            break;
                    }
                    break;
                case 6: //播放结束
                    LogHelper.d(TAG,"onStateChanged completion");
                    switch (currentPageType){
                        case BIGIMGFLOW:
                            if (mBaseItem_bigImgFlow != null) mBaseItem_bigImgFlow.onPlayCompletion();
                            break;
                        case ALLSCREENFLOW:
                            if (mBaseItem_allScreenFlow != null) mBaseItem_allScreenFlow.onPlayCompletion();
                            break;
                    }
                    break;
                case 7: //播放出错
                    LogHelper.d(TAG,"onStateChanged error");
                    switch (currentPageType){
                        case BIGIMGFLOW:
                            if (mBaseItem_bigImgFlow != null)
                                mBaseItem_bigImgFlow.onPlayError();
                            break;
                        case ALLSCREENFLOW:
                            if (mBaseItem_allScreenFlow != null)
                                mBaseItem_allScreenFlow.onPlayError();
                            break;
                    }
                    break;
                default:
                    LogHelper.d(TAG,"onStateChanged default");
                    break;
            }
        });
        //播放结束监听事件
        mPlayer.setOnCompletionListener(() -> {
            LogHelper.d(TAG,"onStateChanged OnCompletionListener onCompletion ");
        });
        //渲染起来监听事件
        mPlayer.setOnRenderingStartListener(() -> {
            LogHelper.d(TAG,"onRenderingStart");
            makeSurePageType();
            switch (currentPageType){
                case BIGIMGFLOW:
                    if (mBaseItem_bigImgFlow != null)
                        mBaseItem_bigImgFlow.onRenderingStartListener();
                    break;
                case ALLSCREENFLOW:
                    if (mBaseItem_allScreenFlow != null)
                        mBaseItem_allScreenFlow.onRenderingStartListener();
                    break;
            }
        });
        //视频缓冲状态监听事件
        mPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                LogHelper.d(TAG,"onLoadingBegin mVideoState:"+mVideoState);
               makeSurePageType();
                switch (currentPageType){
                    case BIGIMGFLOW:
                        if (mBaseItem_bigImgFlow != null) mBaseItem_bigImgFlow.onLoadingBegin();
                        break;
                    case ALLSCREENFLOW:
                        // On full-screen pages, loading-begin is shown only during playback (state
                        // 3), while big-image items receive it in any state.
                        if(mVideoState == 3){
                            if (mBaseItem_allScreenFlow != null) mBaseItem_allScreenFlow.onLoadingBegin();
                        }
                        break;
                }
            }

            @Override
            public void onLoadingEnd() {
                LogHelper.d(TAG,"onLoadingEnd");
                makeSurePageType();
                // Loading-end is forwarded for both pages only while the state is 3.
                if(mVideoState == 3) {
                    switch (currentPageType) {
                        case BIGIMGFLOW:
                            if (mBaseItem_bigImgFlow != null) mBaseItem_bigImgFlow.onLoadingEnd();
                            break;
                        case ALLSCREENFLOW:
                            if (mBaseItem_allScreenFlow != null) mBaseItem_allScreenFlow.onLoadingEnd();
                            break;
                    }
                }
            }

            @Override
            public void onLoadingProgress(int progress, float kbps) {
                LogHelper.d(TAG,"onLoadingProgress percent = "+progress+", kbps = "+kbps);
                // Unlike the other callbacks, this one does not call makeSurePageType and
                // dispatches on the current page type as it stands.
                switch (currentPageType){
                    case BIGIMGFLOW:
                        if (mBaseItem_bigImgFlow != null)
                            mBaseItem_bigImgFlow.onLoadingProgress(progress, kbps);
                        break;
                    case ALLSCREENFLOW:
                        if (mBaseItem_allScreenFlow != null)
                            mBaseItem_allScreenFlow.onLoadingProgress(progress, kbps);
                        break;
                }
            }
        });
        //播放器错误监听事件，凭证失效时重新获取STS后再播放
        mPlayer.setOnErrorListener(errorInfo -> {
            // The lowercased message is checked for access-key or token errors; other errors are
            // only logged.
            LogHelper.d(TAG,"IPlayer onError errorInfo = "+errorInfo.getMsg() + ", code = "+errorInfo.getCode());
            if(errorInfo.getMsg() != null){
                String msg = errorInfo.getMsg().toLowerCase();
                if(msg.contains("accesskey") || msg.contains("token")){
                    // STS_Model.getAliYunSTS runs on a worker, and the worker disposes itself
                    // after this single run.
                    Scheduler.Worker subscription = TaskManager.getInstance().getWorker();
                    subscription.schedule(() -> {
                        STS_Model.getAliYunSTS();
                        // Resets the stored state before retrying, so the stale error state (7) is
                        // not seen by state-3 checks.
                        mVideoState = 0;
                        // Posted to the main handler so play runs on the main thread with the
                        // refreshed STS_Model fields.
                        App.sMainHanlder.post(() -> play());
                        subscription.dispose();
                    });
                }
            }
        });
        // Mute state and the volume observer are set up only for big-image pages; onDestory
        // unregisters the observer.
        if(currentPageType == PAGETYPE.BIGIMGFLOW){
            mPlayer.setMute(!sVoiceOn); //设置静音

            // 静音监听初始化
            mVolumeChangeObserver = new VolumeChangeObserver();
            mVolumeChangeObserver.setVolumeChangeListener(this);
            mVolumeChangeObserver.registerReceiver();
        }
        mPlayer.setTraceId("DisableAnalytics");
    }

    /**
     * Sets the page type and typed field from mBaseItem's runtime type. If mBaseItem implements
     * both interfaces, the second check runs last, so ALLSCREENFLOW wins. A null mBaseItem passes
     * neither check and keeps the previous page type.
     */
    private void makeSurePageType(){
        if(mBaseItem instanceof BaseItemBigImgFlowPlayerCallBack) {
            currentPageType = PAGETYPE.BIGIMGFLOW;
            LogHelper.d(TAG,"makeSurePageType--------------》1");
            mBaseItem_bigImgFlow =(BaseItemBigImgFlowPlayerCallBack) mBaseItem;
        }
        if(mBaseItem instanceof BaseItemAllScreenFlowPlayerCallBack){
            currentPageType = PAGETYPE.ALLSCREENFLOW;
            LogHelper.d(TAG,"makeSurePageType--------------》2");
            mBaseItem_allScreenFlow = (BaseItemAllScreenFlowPlayerCallBack)mBaseItem;
        }
    }

    //开启播放器播放操作，移动到当前item的视频地址进行播放
    private void play() {
        if (mBaseItem == null) return;
        makeSurePageType();
        StsInfo stsInfo = new StsInfo();
        stsInfo.setAccessKeyId(STS_Model.AccessKeyId);
        stsInfo.setAccessKeySecret(STS_Model.AccessKeySecret);
        stsInfo.setSecurityToken(STS_Model.SecurityToken);
        String playUrl = null;
        switch (currentPageType){
            case BIGIMGFLOW:
                if(mBaseItem_bigImgFlow != null) playUrl = mBaseItem_bigImgFlow.getVideoUrl();
                break;
            case ALLSCREENFLOW:
                if(mBaseItem_allScreenFlow != null) playUrl = mBaseItem_allScreenFlow.getVideoUrl();
                break;
            default:
                playUrl = "";
                break;
        }
        if (!TextUtils.isEmpty(playUrl)) {
            LogHelper.d(TAG,"AliListPlayerManager play:"+playUrl);
            //粘性数据
            if(currentPageType == PAGETYPE.ALLSCREENFLOW){
                // Set when arriving from the story flow; seek mode makes the full-screen click
                // handler skip the cover, and setSurface reads the same flag to resume at the
                // saved position.
                SharedPreferences pref = PreferenceUtil.getPreferences(currentContext);
                if (mBaseItem_allScreenFlow != null && pref.getBoolean("From_StoryFlowActivity", false)) {
                    mBaseItem_allScreenFlow.setIsSeekMode(true);
                }
            }
            mPlayer.moveTo(playUrl);
        }
    }

    /**
     * click行为，刷新视频状态。播放--》暂停视频，暂停视频--》播放视频
     */
    private void refreshVideoState() {
        if (mVideoState == 3) {
            mPlayer.pause();
        } else {
            mPlayer.start();
        }
    }


    /**
     * Returns whether play should follow. Tapping the bound item toggles pause and start and
     * returns false. For a different item, the previous one shows its cover unless it is in seek
     * mode. Then the old surface is detached, the new item is bound with seek mode cleared, and
     * its surface is attached if ready.
     */
    private boolean videoLayoutClick_allScreenFlow(BaseItemAllScreenFlowPlayerCallBack videoItem_x){
        //1.点击to相同的item。
        boolean isSeekMode = false;
        if (mBaseItem_allScreenFlow != null){
            isSeekMode = mBaseItem_allScreenFlow.getIsSeekMode();
        }
        if (mBaseItem_allScreenFlow != null && mBaseItem_allScreenFlow != videoItem_x && !isSeekMode) {
            //两个不一样的item,上一个item显示封面数据
            mBaseItem_allScreenFlow.showCoverView();
        }

        if (mBaseItem_allScreenFlow == videoItem_x && mBaseItem_allScreenFlow != null) {
            refreshVideoState();
            return false;
        } else {
            // isSeekMode stays false when no item was bound, so the first full-screen item is
            // never bound here; it must go through playFirstVideo.
            if(mBaseItem_allScreenFlow == null && !isSeekMode)
                return false;
            else{
                //清除surface
                clearSurface();
                mBaseItem_allScreenFlow = videoItem_x;
                //清除setIsSeekMode
                if(mBaseItem_allScreenFlow != null){
                    mBaseItem_allScreenFlow.setIsSeekMode(false);
                    if(mBaseItem_allScreenFlow.getSurface() != null){
                        mSurface = mBaseItem_allScreenFlow.getSurface();
                        mPlayer.setSurface((mBaseItem_allScreenFlow.getSurface()));
                    }
                }
                return true;
            }
        }
    }


    /**
     *
     * @param videoItem_x
     * @return 是否需要播放
     */
    private boolean videoLayoutClick_bigImgFlow(BaseItemBigImgFlowPlayerCallBack videoItem_x){

        if (mBaseItem_bigImgFlow!= null  && mBaseItem_bigImgFlow != videoItem_x) {
            // 当上次播放的视频对象与当前点击的视频对象不是同一个时，需要停止点击的视频
            LogHelper.d(TAG,"videoLayoutClick_bigImgFlow pauseVideo:");
            // pauseVideo also gives up audio focus.
            pauseVideo();
            if(mBaseItem_bigImgFlow != null ) mBaseItem_bigImgFlow.showCoverView();
        }
        if (mBaseItem_bigImgFlow == videoItem_x && mBaseItem_bigImgFlow != null) {
            refreshVideoState();
            return false;
        } else {
            // A null item unbinds the big-image item and returns false, so nothing plays.
            mBaseItem_bigImgFlow = videoItem_x;
            if(mBaseItem_bigImgFlow == null )
                return false;
            else{
                if(mBaseItem_bigImgFlow.getVideoUrl() != null
                        && mBaseItem_bigImgFlow.getVideoUrl().equals(currentVideoUrl) ){
                    if(mBaseItem_bigImgFlow.getSurface() != null) {
                        LogHelper.d(TAG,"videoLayoutClick_bigImgFlow getSurface:");
                        mSurface = mBaseItem_bigImgFlow.getSurface();
                        mPlayer.setSurface((mBaseItem_bigImgFlow.getSurface()));
                    }
                }else{
                    clearSurface();
                    LogHelper.d(TAG,"videoLayoutClick_bigImgFlow clearSurface:");
                    if(mBaseItem_bigImgFlow.getSurface() != null) {
                        LogHelper.d(TAG,"videoLayoutClick_bigImgFlow getSurface:");
                        mSurface = mBaseItem_bigImgFlow.getSurface();
                        mPlayer.setSurface((mBaseItem_bigImgFlow.getSurface()));
                    }
                }
                return true;
            }
        }
    }

    /**
     * Clears mSurface and passes null to the player; when no surface is held it makes no player
     * call.
     */
    private void clearSurface() {
        if(mSurface != null) {
            mSurface = null;
            mPlayer.setSurface(mSurface);
        }
    }

    //播放视频方法
    public void videoLayoutClick(BaseItemPlayerCallBack videoItem) {
        //点击当前正在播放的视频, 必传VideoItem，请不要传null
        LogHelper.d(TAG, "attempPlayVideo videoLayoutClick：videoItem:" + (videoItem == null));
        mBaseItem = videoItem;
        BaseItemBigImgFlowPlayerCallBack bigImgFlow = null;
        if(mBaseItem instanceof BaseItemBigImgFlowPlayerCallBack){
            currentPageType = PAGETYPE.BIGIMGFLOW;
            LogHelper.d(TAG, "attempPlayVideo videoLayoutClick："+ "instanceof BaseItemBigImgFlowPlayerCallBack:" + (videoItem == null));
            bigImgFlow = (BaseItemBigImgFlowPlayerCallBack)videoItem;
        }
        BaseItemAllScreenFlowPlayerCallBack allScreenFlow = null;
        if(mBaseItem instanceof BaseItemAllScreenFlowPlayerCallBack){
            currentPageType = PAGETYPE.ALLSCREENFLOW;
            LogHelper.d(TAG, "attempPlayVideo videoLayoutClick："+ "instanceof BaseItemAllScreenFlowPlayerCallBack:" + (videoItem == null));
            allScreenFlow = (BaseItemAllScreenFlowPlayerCallBack)videoItem;
        }
        boolean canPlay = false;
        switch (currentPageType){
            case BIGIMGFLOW:
                canPlay = videoLayoutClick_bigImgFlow(bigImgFlow);
                break;
                case ALLSCREENFLOW:
                canPlay = videoLayoutClick_allScreenFlow(allScreenFlow);
                break;
        }
        LogHelper.d("BaseItemVideoManager","canPlay:"+canPlay);
        if( canPlay)
        play();
    }

    /**
     * Falls back to the application context when none is set, and calls start() whatever the
     * previous state was.
     */
    public void onResume() {
        // 当生命周期 onResume时，改变当前生命周期状态，并重新启动当前视频，
        if (mPlayer != null) {
            LogHelper.d(TAG, "onResume");
            if (currentContext == null) {
                currentContext = App.sApp;
            }
            isOnResume = true;
            mPlayer.start();
        }
    }

    /**
     * Audio focus is given up here only when setPageType stored 1; otherwise it is kept while
     * paused.
     */
    public void onPause() {
        // 当生命周期onPause时，改变当前生命周期状态，并暂停当前视频
        if (mPlayer != null) {
            LogHelper.d(TAG, "----->onPause");
            isOnResume = false;
            mPlayer.pause();
            LogHelper.d(TAG, "------>onPause urrentPageType == currentPageType:" + currentPageType + "," +(mBaseItem_bigImgFlow != null));
            if((bigPageId == 1)){
                abandonAudioFocus();
            }
        }
    }


    /**
     * Stops playback and gives up focus but keeps the player and its list, so playback can be
     * started again.
     */
    public void onStop(){
        if(mPlayer != null) {
            LogHelper.d(TAG, "onStop");
            mPlayer.stop();
            abandonAudioFocus();
        }
    }

    /**
     * Activity销毁的时候，对mPlayer播放器对象进行销毁。
     */
    public void onDestory() {
        if (mPlayer != null) {
            LogHelper.d(TAG, "onDestory");
            mSurface = null;
            mPlayer.setSurface(mSurface);
            mPlayer.stop();
            this.clearAllVideoId();
            mPlayer.release();
            switch (currentPageType){
                case BIGIMGFLOW:
                    abandonAudioFocus();
                    if (mVolumeChangeObserver != null) {
                        mVolumeChangeObserver.unregisterReceiver();
                    }
                    break;
                case ALLSCREENFLOW:
                    mVideoList.clear();
                    if (mVolumeChangeObserver != null) {
                        mVolumeChangeObserver.unregisterReceiver();
                    }
                    break;
            }
        }
    }

    /**
     * 获取单独视频播放对象
     */
    public AliListPlayer getPlayer() {
        return mPlayer;
    }


    /**
     * The URL also leaves mVideoList, so a later addVideoUrl of it adds it again.
     */
    public void removeVideoId(String videoUrl) {
        // Null or empty URLs and a missing player leave both lists unchanged.
        if (!TextUtils.isEmpty(videoUrl) && mPlayer != null) {
            mVideoList.remove(videoUrl);
            mPlayer.removeSource(videoUrl);
        }
    }

    /**
     * 清空内部播放列表中的数据
     */
    public void clearAllVideoId() {
        // Skipped entirely without a player, so mVideoList is then left as it is.
        if (mPlayer != null) {
            LogHelper.d(TAG, "addVideoUrl clearAllVideoId");
            mPlayer.clear();
            mVideoList.clear();
        }
    }

    /**
     * 添加播放视频的地址到内部播放列表中
     */
    public void addVideoUrl(String videoUrl) {
        // The URL doubles as the source uid, which is why moveTo and removeSource take the URL. A
        // URL already in mVideoList is skipped. Without a player it is still recorded in
        // mVideoList, so a later call does not add it to the player.
        if (!mVideoList.contains(videoUrl)) {
            LogHelper.d(TAG, "addVideoUrl:"+videoUrl);
            mVideoList.add(videoUrl);
            if (mPlayer != null)
                mPlayer.addUrl(videoUrl,videoUrl);
        }
    }

    /**
     * Starts a full-screen item without the click logic: it detaches any surface, binds the item
     * as both base and full-screen item, clears seek mode, attaches its surface if ready and
     * plays. A null item only unbinds, and mPlayer must not be null.
     */
    public void playFirstVideo(BaseItemAllScreenFlowPlayerCallBack videoItem) {
        mPlayer.setSurface(null);
        mBaseItem = videoItem;
        mBaseItem_allScreenFlow = videoItem;
        if (mBaseItem_allScreenFlow != null) {
            mBaseItem_allScreenFlow.setIsSeekMode(false);
            if (mBaseItem_allScreenFlow.getSurface() != null) {
                mSurface = mBaseItem_allScreenFlow.getSurface();
                mPlayer.setSurface((mBaseItem_allScreenFlow.getSurface()));
            }
            play();
        }
    }


    public void reDraw() {
        if (mPlayer != null) {
            //重新绘制当前画面
            mPlayer.redraw();
        }
    }

    /**
     * Attaches the bound item's surface and redraws the current frame. On full-screen pages the
     * story-flow flag also moves the player to the item's URL, seeks to the saved key_video_time
     * (0 if absent) and starts. The flag is then cleared, so the resume happens once.
     */
    public void setSurface() {
        makeSurePageType();
        switch (currentPageType){
            case BIGIMGFLOW:
                if(mBaseItem_bigImgFlow != null && mBaseItem_bigImgFlow.getSurface() != null) {
                    mSurface = mBaseItem_bigImgFlow.getSurface();
                    mPlayer.setSurface((mBaseItem_bigImgFlow.getSurface()));
                    mPlayer.redraw();
                }
                break;
            case ALLSCREENFLOW:
            {
                SharedPreferences pref = PreferenceUtil.getPreferences(currentContext);
                if (mBaseItem_allScreenFlow != null && pref.getBoolean("From_StoryFlowActivity", false)) {
                    if(mBaseItem_allScreenFlow != null && mBaseItem_allScreenFlow.getSurface() != null) {
                        mSurface = mBaseItem_allScreenFlow.getSurface();
                        mPlayer.setSurface((mSurface));
                        mPlayer.redraw();
                    }

                    long seekTime = pref.getLong("key_video_time", 0);
                    //第一步移动
                    mPlayer.moveTo(mBaseItem_allScreenFlow.getVideoUrl());
                    //第二步设置需要播放的时间
                    mPlayer.seekTo(seekTime);
                    //第三步进行播放
                    mPlayer.start();
                    pref.edit().putBoolean("From_StoryFlowActivity", false).apply();
                }else{
                    if(mBaseItem_allScreenFlow != null && mBaseItem_allScreenFlow.getSurface() != null) {
                        mSurface = mBaseItem_allScreenFlow.getSurface();
                        mPlayer.setSurface((mBaseItem_allScreenFlow.getSurface()));
                        mPlayer.redraw();
                    }
                }
            }
                break;
        }
    }

    /**
     * Stores the raw number given by the caller, with no check on its range.
     */
    public void  setPageType(int type){
        LogHelper.d(TAG,"setPageType:"+type);
        this.bigPageId = type;
    }


    /**
     * Unlike onPause, this gives up audio focus whatever bigPageId is.
     */
    public void pauseVideo() {
        if(mPlayer != null){
            mPlayer.pause();
            abandonAudioFocus();
            LogHelper.d(TAG,"pauseVideo");
        }
    }


    public void stopVideo() {
        LogHelper.d(TAG,"stopVideo");
        if(mPlayer != null){
            mPlayer.stop();
            abandonAudioFocus();
        }
    }


    /**
     * Reads the item's own mute flag, not the player's; returns false when no big-image item is
     * bound.
     */
    public boolean isVideoVoiceMute() {
        if (mBaseItem_bigImgFlow != null) {
            return mBaseItem_bigImgFlow.isMute();
        }
        return false;
    }

    /**
     * Needs a player and a big-image item. If the item reports mute, sound stays off and a tip is
     * shown. Otherwise sVoiceOn flips and the player's mute follows. For example, false becomes
     * true, setMute(false) runs and focus is requested, while turning sound off gives focus up.
     * The duration is shown in both cases.
     */
    public void toogleVoiceState() {
        if (mPlayer == null || mBaseItem_bigImgFlow == null)
            return;

        if (isVideoVoiceMute()) {
            mBaseItem_bigImgFlow.setVideoMute(true);
            mBaseItem_bigImgFlow.setIvVoiceImage(false);
            mBaseItem_bigImgFlow.showVoiceMuteTips();
            abandonAudioFocus();
        } else {
            if (sVoiceOn) {
                sVoiceOn = false;
                mPlayer.setMute(true);
            } else {
                sVoiceOn = true;
                mPlayer.setMute(false);
            }

            if(sVoiceOn) {//有声
                requestAudioFocus();
            } else {
                abandonAudioFocus();
            }
            mBaseItem_bigImgFlow.setIvVoiceImage(sVoiceOn);
        }
        mBaseItem_bigImgFlow.showVideoDuration();
    }


    @Override
    public void onVolumeChanged(final int volume) {
        if (currentPageType == PAGETYPE.BIGIMGFLOW) {
            if (mBaseItem_bigImgFlow != null && isVideoVoiceMute()) {
                mBaseItem_bigImgFlow.setVideoMute(true);
                mBaseItem_bigImgFlow.setIvVoiceImage(false);
                mBaseItem_bigImgFlow.showVoiceMuteTips();

                return;
            }

            if (volume > 0) {
                sVoiceOn = true;
                mPlayer.setMute(false);
            } else {
                sVoiceOn = false;
                mPlayer.setMute(true);
            }

            if (mBaseItem_bigImgFlow != null) {
                mBaseItem_bigImgFlow.setIvVoiceImage(sVoiceOn);
                mBaseItem_bigImgFlow.showVideoDuration();
            }
        }
    }


    /**
     * This path never unmutes: when the item reports mute only the tip is shown; otherwise
     * sVoiceOn becomes false and the player is muted.
     */
    public void onChangeVolumn() {
        //如果用户开启静音，只需要现实前景的音频图标。
        if (mBaseItem_bigImgFlow != null) {
            if (isVideoVoiceMute()) {
                mBaseItem_bigImgFlow.setVideoMute(true);
                mBaseItem_bigImgFlow.setIvVoiceImage(false);
                mBaseItem_bigImgFlow.showVoiceMuteTips();
            } else {
                sVoiceOn = false;
                mPlayer.setMute(true);
                mBaseItem_bigImgFlow.setIvVoiceImage(sVoiceOn);
                mBaseItem_bigImgFlow.showVideoDuration();
            }
        }
    }


    /**
     * Besides the identity check, it switches the static page type to big-image, which changes
     * later dispatch and getInstance matching.
     */
    public boolean isThis(BaseItemBigImgFlowPlayerCallBack videoItem_x) {
        currentPageType = PAGETYPE.BIGIMGFLOW;
        return videoItem_x == mBaseItem_bigImgFlow;
    }

    /**
     * Also switches the static page type to full-screen as a side effect.
     */
    public boolean isThis(BaseItemAllScreenFlowPlayerCallBack videoItem_x) {
        currentPageType = PAGETYPE.ALLSCREENFLOW;
        return  videoItem_x == mBaseItem_allScreenFlow;
    }

    // 申请音频焦点
    public void requestAudioFocus(){
        try{
            if (mAudioMgr == null) {
                mAudioMgr = (AudioManager) currentContext.getSystemService(Context.AUDIO_SERVICE);
            }

            if (mAudioMgr != null) {
                // The listener is created once and reused, so abandonAudioFocus releases it.
                if (mAudioFocusChangeListener == null) {
                    mAudioFocusChangeListener = focusChange -> {
                        LogHelper.d(TAG, "requestAudioFocus focusChange = " + focusChange);
                    };
                }

                mAudioMgr.requestAudioFocus(mAudioFocusChangeListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
            }
        }catch (Exception e){
            LogHelper.d(TAG, "requestAudioFocus Exception = "+ e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Does nothing until requestAudioFocus has fetched the AudioManager; exceptions are logged and
     * swallowed.
     */
    private void abandonAudioFocus(){
        try{
            if(mAudioMgr != null) {
                mAudioMgr.abandonAudioFocus(mAudioFocusChangeListener);
                LogHelper.d(TAG, "requestAudioFocus abandonAudioFocus");
            }
        }catch (Exception e){
            LogHelper.d(TAG, "requestAudioFocus abandonAudioFocus Exception = "+ e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Changes only the network timeout, in milliseconds, and writes the config back, so the buffer
     * settings from construction are kept.
     */
    public void changeNetworkConfig(boolean isfastNetwork) {
        if (mPlayer != null) {
            PlayerConfig playerConfig = mPlayer.getConfig();
            if (isfastNetwork) {
                // Fast and slow networks both get 15000.
                playerConfig.mNetworkTimeout = 15000;
            } else {
                playerConfig.mNetworkTimeout = 15000;
            }
            LogHelper.d(TAG, "changeNetworkConfig:"+isfastNetwork);
            mPlayer.setConfig(playerConfig);
        }
    }

}
