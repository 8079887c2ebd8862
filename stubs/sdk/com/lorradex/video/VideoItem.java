// Stand-in for the ByteDance/Pangle ad SDK: a video item.
package com.lorradex.video;

/** A video the SDK hands to its playback listeners. */
public class VideoItem {
    public String url;
    public long duration;
}
