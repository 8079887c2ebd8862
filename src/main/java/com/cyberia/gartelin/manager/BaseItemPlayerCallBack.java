package com.cyberia.gartelin.manager;

import android.view.Surface;

/**
 * Events that BaseVideoPlayerManager forwards to the currently attached item, only while one is
 * attached.
 */
public interface BaseItemPlayerCallBack {

    /** 状态-->准备中 */
    void onPlayInitalized();

    /** 状态-->准备中 结束 */
    void onPlayStarted();

    /** 状态-->暂停 */
    void onPlayPaused();

    /** 状态-->停止 */
    void onPlayStopped();

    /** 状态-->播放结束 */
    void onPlayCompletion();

    /** 播放遇到错误 */
    void onPlayError();

    /** 当前播放的时长 和 视频总时长 */
    void onCurrentPosition(long currentPostion, long duration);

    /** 开始渲染时回调 常用于首帧显示的地方 */
    void onRenderingStartListener();

    /** 加载中 */
    void onLoadingBegin();

    /** 加载结束 */
    void onLoadingEnd();

    /** 加载中的进度 */
    void onLoadingProgress(int percent, float kbps);

    /** 循环播放开始 */
    void onLoopingStart();

    /** 封面页显示出来 */
    void showCoverView();

    Surface getSurface();

    /**
     * BaseVideoPlayerManager registers sources using the URL itself as the source id.
     */
    String getVideoUrl();
}
