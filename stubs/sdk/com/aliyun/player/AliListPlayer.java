// Stand-in for the Aliyun player SDK (com.aliyun.player): a player over a list of sources, each known by a uid.
package com.aliyun.player;

import com.aliyun.player.source.StsInfo;

public interface AliListPlayer extends AliPlayer {
    void addUrl(String url, String uid);

    void addVid(String vid, String uid);

    void removeSource(String uid);

    void clear();

    boolean moveTo(String uid);

    boolean moveTo(String uid, StsInfo info);

    void setPreloadCount(int count);

    void setMaxPreloadMemorySizeMB(int size);

    void setDefinition(String definition);
}
