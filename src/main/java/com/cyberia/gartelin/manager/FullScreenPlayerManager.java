/*
 * Runs one shared player for a full-screen video feed, with a seek path used when coming back from
 * another screen. videoLayoutClick records the item, and videoLayoutClick_allScreenFlow refreshes
 * the same item or swaps the surface to a new one before play() loads its URL. A saved preference
 * flag ties play() and setSurface() together. While the flag is set, play() marks the item as in
 * seek mode. setSurface() then reloads the URL, seeks to the saved time, starts playback and
 * clears the flag, so the seek happens once. playFirstVideo binds an item directly, skipping the
 * click logic.
 */
package com.cyberia.gartelin.manager;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.aliyun.player.IPlayer;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.source.StsInfo;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.haokanugc.alioss.STS_Model;

import unnamed.PreferenceHelper;

/**
 * 全屏video批量播放逻辑
 */
public class FullScreenPlayerManager extends BaseVideoPlayerManager {
    public static final String TAG = "BaseVideoPlayerManager_STORY";
    public boolean isOnResume=true;

    /**
     * Item that currently owns the player.
     */
    public BaseItemAllScreenFlowPlayerCallBack mPlayerCallBack;

    public FullScreenPlayerManager(Context context) {
        super(context);
    }

    public boolean isThis(BaseItemAllScreenFlowPlayerCallBack albumItemSeekCallBack) {
        return albumItemSeekCallBack == mPlayerCallBack;
    }

    /**
     * 全屏流
     * videoLayoutClickLitener
     */
    private boolean videoLayoutClick_allScreenFlow(BaseItemAllScreenFlowPlayerCallBack allScreenFlowCallback) {

        // Seek mode of the outgoing owner; false when there is none.
        boolean seekMode = false;
        if (mPlayerCallBack != null) seekMode = mPlayerCallBack.getIsSeekMode();

        // While the old owner is in seek mode its cover is not shown, so its view keeps the
        // resumed frame.
        if (mPlayerCallBack != null && mPlayerCallBack != allScreenFlowCallback && !seekMode) {
            mPlayerCallBack.showCoverView();
        }

        if (mPlayerCallBack == allScreenFlowCallback && allScreenFlowCallback != null) {
            //同一个播放，刷新播放状态
            refreshVideoState();
            return false;
        } else {

            // A null item returns early only when there is no seek mode. With seek mode, the owner
            // is dropped and its surface cleared.
            if (allScreenFlowCallback == null && !seekMode) return false;

            //清除旧的CallBack的Surfaceview
            clearSurface();

            mPlayerCallBack = allScreenFlowCallback;
            //设置新的视频
            if (mPlayerCallBack != null) {
                // The new owner starts with seek mode off; play() turns it back on if the
                // preference flag is still set.
                mPlayerCallBack.setIsSeekMode(false);
                if (mPlayerCallBack.getSurface() != null) {
                    mSurface = mPlayerCallBack.getSurface();
                    mPlayer.setSurface(mPlayerCallBack.getSurface());
                }
            }
            // True makes videoLayoutClick call play(). For a null owner, play() stops at its
            // base-item check.
            return true;
        }
    }

    public void playFirstVideo(BaseItemAllScreenFlowPlayerCallBack getNextPlayerCallBack) {

        // Detaches the old surface first, so the player never draws into the previous item's view.
        mPlayer.setSurface(null);

        mBaseItemPlayerCallBack = getNextPlayerCallBack;
        // Both fields point to the same item, which play() relies on. A null item leaves both null
        // and nothing plays.
        mPlayerCallBack = getNextPlayerCallBack;
        //设置新的视频
        if (mPlayerCallBack != null) {

            mPlayerCallBack.setIsSeekMode(false);

            if (mPlayerCallBack.getSurface() != null) {
                mSurface = mPlayerCallBack.getSurface();
                mPlayer.setSurface(mPlayerCallBack.getSurface());
            }

            play();
        }
    }

    @Override
    public void setSurface() {
        SharedPreferences preferences = PreferenceHelper.getPreferences(mContext);
        // Flag saved by another screen; it defaults to false when absent.
        boolean seekMode = preferences.getBoolean("From_StoryFlowActivity", false);
        if (mPlayerCallBack != null && seekMode) {
            if (mPlayerCallBack != null && mPlayerCallBack.getSurface() != null) {
                mSurface = mPlayerCallBack.getSurface();
                mPlayer.setSurface(mSurface);
                mPlayer.redraw();
            }

            //首次进入seek
            long time = preferences.getLong("key_video_time", 0);
            mPlayer.moveTo(mPlayerCallBack.getVideoUrl());
            mPlayer.seekTo(time);
            //直接开始播放
            mPlayer.start();
            preferences.edit().putBoolean("From_StoryFlowActivity", false).apply();
        } else {
            // Normal path: rebind the owner's surface and repaint the current frame.
            if (mPlayerCallBack != null && mPlayerCallBack.getSurface() != null) {
                mSurface = mPlayerCallBack.getSurface();
                mPlayer.setSurface(mPlayerCallBack.getSurface());
                mPlayer.redraw();
            }
        }
    }

    @Override
    public void play() {
        super.play();
        // The base play() runs first. mPlayerCallBack is used below because every caller here sets
        // it to the same item as mBaseItemPlayerCallBack.
        if (mBaseItemPlayerCallBack == null) return;

        StsInfo stsInfo = new StsInfo();
        stsInfo.setAccessKeyId(STS_Model.AccessKeyId);
        stsInfo.setAccessKeySecret(STS_Model.AccessKeySecret);
        stsInfo.setSecurityToken(STS_Model.SecurityToken);

        String videoUrl = mPlayerCallBack.getVideoUrl();
        if (!TextUtils.isEmpty(videoUrl)) {
            LogHelper.d(TAG, "AliListPlayerManager play:" + videoUrl);
            SharedPreferences preferences = PreferenceHelper.getPreferences(mContext);

            boolean seekMode = preferences.getBoolean("From_StoryFlowActivity", false);

            //从StoryFlowActivity返回时需要seek
            if (mPlayerCallBack != null && seekMode) {
                // Marks seek mode so that leaving this item skips its cover and setSurface() can
                // resume from the saved time.
                mPlayerCallBack.setIsSeekMode(true);
            }

            mPlayer.moveTo(videoUrl);
        }
    }


    //用户逻辑层接收View点击事件的接口
    public void videoLayoutClick(BaseItemAllScreenFlowPlayerCallBack videoItemClick) {
        LogHelper.d(TAG, "attempPlayVideo videoLayoutClick：videoItem:" + (videoItemClick == null));

        // Set before the decision, so it also changes when the click is on the current item or is
        // null.
        mBaseItemPlayerCallBack = videoItemClick;

        boolean canPlay = videoLayoutClick_allScreenFlow(videoItemClick);

        LogHelper.d("BaseItemVideoManager", "canPlay:" + canPlay);
        //1 鉴别当前被点击的是不是一个新的item
        if (canPlay) play();
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.d(TAG, "StoryView onPause:" + mVideoState);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.d(TAG, "StoryView onResume:" + mVideoState);
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.d(TAG, "StoryView onStop:" + mVideoState);
    }

    @Override
    public void pauseVideo() {
        super.pauseVideo();
        LogHelper.d(TAG, "StoryView pauseVideo:" + mVideoState);
    }

    @Override
    public void stopVideo() {
        super.stopVideo();
        LogHelper.d(TAG, "StoryView stopVideo:" + mVideoState);
    }

    public void changeNetworkConfig(boolean errTimeOutMode) {
        // Reads the player's config, changes the network timeout (15000 ms in error mode, 100 ms
        // otherwise) and applies it with setConfig.
        IPlayer player = mPlayer;
        if (player != null) {
            PlayerConfig config = player.getConfig();

            //网络超时时间，毫秒
            if(errTimeOutMode) config.mNetworkTimeout = 15000;
            else config.mNetworkTimeout = 100;
            LogHelper.d(TAG,"changeNetworkConfig:"+errTimeOutMode);
            mPlayer.setConfig(config);
        }
    }
}
