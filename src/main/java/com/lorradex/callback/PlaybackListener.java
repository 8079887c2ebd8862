/*
 * Callback contract, extending BaseListener, through which a player reports lifecycle changes,
 * periodic ticks, progress positions and the video item being played.
 */
package com.lorradex.callback;

import androidx.annotation.NonNull;

import com.lorradex.listener.BaseListener;
import com.lorradex.video.VideoItem;

/**
 * 播放监听
 */
public interface PlaybackListener extends BaseListener {
    void onTick();

    void onStart();

    void onPause();

    void onStop();

    void onEnd();

    void onProgress(long current, long total);

    void onItem(@NonNull VideoItem item);
}
