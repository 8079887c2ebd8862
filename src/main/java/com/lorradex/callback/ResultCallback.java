package com.lorradex.callback;

import b.o0_2;

import com.lorradex.link.VideoLink;
import com.lorradex.video.VideoItem;

import java.util.List;

/**
 * 结果回调接口
 */
public interface ResultCallback {
    /**
     * Delivers one item. The list variant below delivers links instead.
     */
    void onResult(@o0_2 VideoItem video);

    void onResults(@o0_2 List<VideoLink> results);
}
