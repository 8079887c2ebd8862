// Stand-in for the ByteDance/Pangle ad SDK: the player controller interface its playback bridge proxies.
package com.lorradex.playback;

import org.json.JSONObject;

/** A media player controlled across the SDK bridge. */
public interface PlaybackController {
    int[] getTracks();

    float getVolumeFloat();

    int getErrorCode();

    void setAlbum(String key);

    int getState();

    void setPosition(long position);

    void setTitle(String title);

    void setCount(int count);

    void setErrorCode(int errorCode);

    int getFlags();

    String getKey();

    void setIndex(int index);

    void setBufferSize(int bufferSize);

    void setRepeatMode(int repeatMode);

    int getIndex();

    void setPitch(double pitch);

    void setSpeed(double speed);

    void setFlags(int flags);

    void setRetryCount(int retryCount);

    void setVolume(int volume);

    void setGain(float gain);

    void setState(int state);

    double getSpeed();

    long getDuration();

    String getLabel();

    double getPitch();

    boolean isReady();

    int getBufferSize();

    boolean isEnabled();

    JSONObject getConfig();

    int getMode();

    String getUrl();

    String getArtist();

    String getTitle();

    int getCount();

    int getVolume();

    int getRetryCount();

    void setUrl(String title);

    void setArtist(String label);

    void setLabel(String title);

    void setKey(String title);

    void setMode(int cmd);

    String getAlbum();

    int getRepeatMode();
}
