/*
 * Runs one shared player for a feed of big-image video items and tracks which item callback owns
 * it. videoLayoutClick stores the item and its destroy callback, then videoLayoutClick_bigImgFlow
 * picks one case. The same item only refreshes its state. A null item asks the stored destroy
 * callback to show a cover. An item whose URL matches currentVideoUrl is rewound and reattached
 * without reloading. Any other item gets the player's surface, and play() then loads its URL.
 * Sound follows the static sVoiceOn flag, but a per-item mute overrides it in both
 * toogleVoiceState and onVolumeChanged.
 */
package com.cyberia.gartelin.manager;

import android.content.Context;
import android.text.TextUtils;

import com.aliyun.player.source.StsInfo;
import com.cyberia.gartelin.foundation.logsys.LogHelper;
import com.cyberia.gartelin.haokanugc.alioss.STS_Model;

/**
 * 全局播放器管理，大图流
 */
public class BigFlowViewPlayerManager extends BaseVideoPlayerManager {
    public static final String TAG = "BaseVideoPlayerManager_BIG";
    public boolean isOnResume = true;

    /**
     * URL last passed to mPlayer.moveTo by play(). It is not cleared when the owner changes, so it
     * still holds the old URL until another video is loaded.
     */
    public String currentVideoUrl;

    public BaseItemBigImgFlowPlayerCallBack mBigImgFlowPlayerCallBack;//大图流
    public PlayerSurfaceDestoryCallback mLastDestoryCallback;//当前view被发现回收的回调
    /**
     * Set to true by voidLayoutClickDestroy; nothing in this class sets it back to false.
     */
    public boolean videoSurfaceDestory = false;//当前view的video surface 是否被回收了

    public BigFlowViewPlayerManager(Context context) {
        super(context);
        // Mute is the inverse of the static sVoiceOn, so a new manager starts with the sound state
        // left by earlier toggles.
        mPlayer.setMute(!BaseVideoPlayerManager.sVoiceOn);
    }

    /**
     * 大图流
     * videoLayoutClickLitener
     */
    private boolean videoLayoutClick_bigImgFlow(BaseItemBigImgFlowPlayerCallBack itemPlayerCallBack) {
        //切换新的播放view,之前已经在播放，要清除surface
        if (mBigImgFlowPlayerCallBack != null) {//规格第一个已播放的情况
            // A different item is taking over, so the running video is paused and the previous
            // item shows its cover again.
            if (mBigImgFlowPlayerCallBack != itemPlayerCallBack) {//不是同一个播放item
                LogHelper.d(TAG, "videoLayoutClick_bigImgFlow :" + (mBigImgFlowPlayerCallBack == null));
                if (mBigImgFlowPlayerCallBack != null) {
                    pauseVideo();
                    LogHelper.d(TAG, "videoLayoutClick_bigImgFlow showCoverView:");
                    mBigImgFlowPlayerCallBack.showCoverView();//显示老的
                }
            }
        }

        //是同一个播放，刷新播放状态
        if (mBigImgFlowPlayerCallBack == itemPlayerCallBack && itemPlayerCallBack != null) {
            // Same item clicked again: only the state is refreshed. Returning false keeps
            // videoLayoutClick from reloading the video.
            LogHelper.d(TAG, "videoLayoutClick_bigImgFlow  refreshVideoState:");

            refreshVideoState();
            return false;
        } else {//非同一个
            LogHelper.d(TAG, "videoLayoutClick_bigImgFlow  mBigImgFlowPlayerCallBack :" + (mBigImgFlowPlayerCallBack == null));

            // Ownership changes before the null check, so a null item drops the current owner.
            mBigImgFlowPlayerCallBack = itemPlayerCallBack;

            //没有播放，不处理
            if (mBigImgFlowPlayerCallBack == null) {
                // With no new owner, the destroy callback stored by videoLayoutClick or
                // voidLayoutClickDestroy is asked to show its cover.
                if (mLastDestoryCallback != null) {
                    LogHelper.d(TAG, "videoLayoutClick_bigImgFlow  mLastDestoryCallback destroyToShowCoverView :");
                    mLastDestoryCallback.destroyToShowCoverView();
                }
                return false;
            }

            //回滑的情况
            if (mBigImgFlowPlayerCallBack != null && !TextUtils.isEmpty(mBigImgFlowPlayerCallBack.getVideoUrl())//链接是空的不需要
                    && mBigImgFlowPlayerCallBack.getVideoUrl().equals(currentVideoUrl)) {
                // Scroll-back case: the player still holds this URL, so it rewinds to 0 and
                // reattaches the surface instead of reloading. Example: A plays url1, then a null
                // item is clicked (currentVideoUrl stays url1), then A again: the URLs match, so
                // this path runs.
                LogHelper.d(TAG, "回滑，hide cover view");
                mBigImgFlowPlayerCallBack.hideCoverView();
                mPlayer.seekTo(0);
                setSurface();
                refreshVideoState();
                mPlayer.redraw();
                return false;
            }

            //设置新的视频
            clearSurface();
            // The old surface has been detached. If the new item has no surface yet, the player
            // stays without one until setSurface() finds it.
            LogHelper.d(TAG, "videoLayoutClick_bigImgFlow clearSurface:");
            if (mBigImgFlowPlayerCallBack.getSurface() != null) {
                LogHelper.d(TAG, "videoLayoutClick_bigImgFlow getSurface:");
                mSurface = mBigImgFlowPlayerCallBack.getSurface();
                mPlayer.setSurface(mBigImgFlowPlayerCallBack.getSurface());
            }
            // True tells videoLayoutClick to call play() for the new owner.
            return true;
        }

    }


    @Override
    public void play() {
        // No owning item means there is no URL to load.
        if (mBigImgFlowPlayerCallBack == null) return;

        StsInfo stsInfo = new StsInfo();
        stsInfo.setAccessKeyId(STS_Model.AccessKeyId);
        stsInfo.setAccessKeySecret(STS_Model.AccessKeySecret);
        stsInfo.setSecurityToken(STS_Model.SecurityToken);

        String videoUrl = mBigImgFlowPlayerCallBack.getVideoUrl();
        // An empty URL leaves both the player and currentVideoUrl unchanged.
        if (!TextUtils.isEmpty(videoUrl)) {
            LogHelper.d(TAG, TAG + " play:" + videoUrl);
            mPlayer.moveTo(videoUrl);
            // Recording the loaded URL is what lets a later click on the same item take the
            // scroll-back path.
            currentVideoUrl = videoUrl;
        }
    }

    @Override
    public void onDestory() {
        super.onDestory();
    }

    @Override
    public void onStop() {
        super.onStop();
        LogHelper.d(TAG, "BigFlowView onStop:" + mVideoState);
    }

    @Override
    public void onPause() {
        super.onPause();
        LogHelper.d(TAG, "BigFlowView onPause:" + mVideoState);
        LogHelper.d(TAG, "------>onPause urrentPageType == currentPageType BigFlowViewPlayerManager:" + (mBigImgFlowPlayerCallBack != null));
    }

    @Override
    public void onResume() {
        super.onResume();
        LogHelper.d(TAG, "BigFlowView onResume:" + mVideoState);
    }

    @Override
    public void pauseVideo() {
        super.pauseVideo();
        LogHelper.d(TAG, "BigFlowView pauseVideo:" + mVideoState);
    }

    @Override
    public void stopVideo() {
        super.stopVideo();
        LogHelper.d(TAG, "BigFlowView stopVideo:" + mVideoState);
    }

    public int videoState() {
        return mVideoState;
    }

    @Override
    public void setSurface() {
        // Binds only when the owner already has a surface. redraw() repaints the current frame on
        // it.
        if (mBigImgFlowPlayerCallBack != null && mBigImgFlowPlayerCallBack.getSurface() != null) {
            LogHelper.d(TAG, "--------->setSurface");
            mSurface = mBigImgFlowPlayerCallBack.getSurface();
            mPlayer.setSurface(mBigImgFlowPlayerCallBack.getSurface());

            mPlayer.redraw();
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        // Item-level mute wins: the item is forced to its muted icon and tip, and the base volume
        // handling is skipped.
        if (mBigImgFlowPlayerCallBack != null && isVideoVoiceMute()) {
            mBigImgFlowPlayerCallBack.setVideoMute(true);
            mBigImgFlowPlayerCallBack.setIvVoiceImage(false);
            mBigImgFlowPlayerCallBack.showVoiceMuteTips();
            return;
        }
        // Otherwise the base handling runs, then the voice icon is synced to the shared sVoiceOn
        // flag.
        super.onVolumeChanged(volume);
        if (mBigImgFlowPlayerCallBack != null) {
            mBigImgFlowPlayerCallBack.setIvVoiceImage(BaseVideoPlayerManager.sVoiceOn);
            mBigImgFlowPlayerCallBack.showVideoDuration();
        }
    }

    public boolean isThis(BaseItemBigImgFlowPlayerCallBack iPlayerCallBack) {
        // Reference identity, not equality.
        return iPlayerCallBack == mBigImgFlowPlayerCallBack;
    }

    /**
     * 大图流的音量开关处理
     */
    public void toogleVoiceState() {

        if (mPlayer == null || mBigImgFlowPlayerCallBack == null) return;

        // A muted item blocks the toggle: the mute UI is shown and audio focus is released.
        if (isVideoVoiceMute()) {
            mBigImgFlowPlayerCallBack.setVideoMute(true);
            mBigImgFlowPlayerCallBack.setIvVoiceImage(false);
            mBigImgFlowPlayerCallBack.showVoiceMuteTips();
            abandonAudioFocus();
        } else {
            // Flips the static flag and sets player mute to its inverse. Sound on requests audio
            // focus; sound off abandons it.
            if (BaseVideoPlayerManager.sVoiceOn) {
                BaseVideoPlayerManager.sVoiceOn = false;
                mPlayer.setMute(true);
            } else {
                BaseVideoPlayerManager.sVoiceOn = true;
                mPlayer.setMute(false);
            }
            if (BaseVideoPlayerManager.sVoiceOn) {
                requestAudioFocus();
            } else {
                abandonAudioFocus();
            }
            mBigImgFlowPlayerCallBack.setIvVoiceImage(BaseVideoPlayerManager.sVoiceOn);
        }
        // The duration is shown again on both paths.
        mBigImgFlowPlayerCallBack.showVideoDuration();
    }

    public boolean isVideoVoiceMute() {
        // Returns false when there is no owning item.
        if (mBigImgFlowPlayerCallBack != null) return mBigImgFlowPlayerCallBack.isMute();
        else return false;
    }

    public void onChangeVolumn() {
        if (mBigImgFlowPlayerCallBack != null) {
            if (isVideoVoiceMute()) {
                mBigImgFlowPlayerCallBack.setVideoMute(true);
                mBigImgFlowPlayerCallBack.setIvVoiceImage(false);
                mBigImgFlowPlayerCallBack.showVoiceMuteTips();
            } else {
                // Unlike toogleVoiceState, this path only ever turns sound off: sVoiceOn becomes
                // false and the player is muted.
                BaseVideoPlayerManager.sVoiceOn = false;
                mPlayer.setMute(!BaseVideoPlayerManager.sVoiceOn);
                mBigImgFlowPlayerCallBack.setIvVoiceImage(BaseVideoPlayerManager.sVoiceOn);
                mBigImgFlowPlayerCallBack.showVideoDuration();
            }
        }
    }

    //用户逻辑层接收View点击事件的接口
    public void videoLayoutClick(BaseItemBigImgFlowPlayerCallBack videoItemClick, PlayerSurfaceDestoryCallback destoryCallback) {
        LogHelper.d(TAG, "attempPlayVideo videoLayoutClick：videoItem:" + (videoItemClick == null));
        // The base-class item field is updated on every click, even when the click is on the
        // current item or is null.
        mBaseItemPlayerCallBack = videoItemClick;
        mLastDestoryCallback = destoryCallback;
        // The decision also swaps the surface; play() runs only for a new item that needs loading.
        boolean canPlay = videoLayoutClick_bigImgFlow(videoItemClick);

        LogHelper.d("BaseItemVideoManager", "canPlay:" + canPlay);
        //1 鉴别当前被点击的是不是一个新的item
        if (canPlay) play();
    }

    public void voidLayoutClickDestroy(PlayerSurfaceDestoryCallback destoryCallback) {
        // Stores the callback that a later click with a null item will use to show a cover.
        videoSurfaceDestory = true;
        mLastDestoryCallback = destoryCallback;
    }
}
