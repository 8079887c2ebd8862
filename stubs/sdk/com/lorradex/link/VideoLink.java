// Stand-in for the ByteDance/Pangle ad SDK: a video link.
package com.lorradex.link;

/** A link to a video. */
public class VideoLink {
    public String url;
}
