// Stand-in for the Aliyun player SDK (com.aliyun.player.nativeclass): local cache settings.
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    public long mMaxDurationS;
    public int mMaxSizeMB;
    public String mDir;
}
