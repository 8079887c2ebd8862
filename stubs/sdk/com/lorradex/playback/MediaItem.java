// Stand-in for the ByteDance/Pangle ad SDK: a media item of its playback bridge.
package com.lorradex.playback;

/** One playable media item. */
public interface MediaItem {
}
