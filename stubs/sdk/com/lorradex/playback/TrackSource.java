// Stand-in for the ByteDance/Pangle ad SDK: the track source interface its playback bridge proxies.
package com.lorradex.playback;

/** A source of media tracks, reached across the SDK bridge. */
public interface TrackSource {
    String getName();

    String getToken();

    void release();

    long getTrackLength(MediaItem mediaItem);

    String getHost();

    String getPath();

    void setName(String name);

    boolean addTrack(MediaItem mediaItem);
}
