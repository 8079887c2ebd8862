/*
 * Callback contract that delivers either one resolved video item or a non-null list of video
 * links.
 */
package com.lorradex.callback;

import androidx.annotation.NonNull;

import com.lorradex.link.VideoLink;
import com.lorradex.video.VideoItem;

import java.util.List;

/**
 * 结果回调接口
 */
public interface ResultCallback {
    void onResult(@NonNull VideoItem video);

    void onResults(@NonNull List<VideoLink> results);
}
