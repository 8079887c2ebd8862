/*
 * Adds to the base player callback hooks for hiding the cover, showing duration, and mute icon,
 * mute state and mute tips.
 */
package com.cyberia.gartelin.manager;

public interface BaseItemBigImgFlowPlayerCallBack extends BaseItemPlayerCallBack {

    /** 封面页隐藏消失 */
    void hideCoverView();

    /** 更新视频的时长 */
    void showVideoDuration();

    /** 音量图标是否是静音 */
    void setIvVoiceImage(boolean isVoiceOn);

    void setVideoMute(boolean isVoiceOn);

    void showVoiceMuteTips();

    boolean isMute();
}
