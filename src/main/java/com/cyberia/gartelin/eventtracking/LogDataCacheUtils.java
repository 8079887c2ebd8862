/*
 * Keeps one shared, in-memory store of tracking beans in two lists, reached through getInstance.
 * Each add method creates its list on first use. Both getters therefore return null until
 * something has been added, and clearing empties a list but keeps the same object.
 */
package com.cyberia.gartelin.eventtracking;

import java.util.ArrayList;
import java.util.List;

public class LogDataCacheUtils {
    private List<EventTrackingBean> cacheList;
    private List<EventTrackingAdBean> adCacheList;

    public static LogDataCacheUtils mInstance;

    /**
     * The second null test inside the lock stops two threads that both passed the first test from
     * each building an instance.
     */
    public static LogDataCacheUtils getInstance() {
        if (mInstance == null) {
            synchronized (LogDataCacheUtils.class) {
                if (mInstance == null) {
                    mInstance = new LogDataCacheUtils();
                }
            }
        }
        return mInstance;
    }

    public void addLogCache(EventTrackingBean beanCache){
        if (cacheList == null){
            cacheList = new ArrayList<>();
        }
        cacheList.add(beanCache);
    }

    public void addAdLogCache(EventTrackingAdBean beanCache){
        if (adCacheList == null){
            adCacheList = new ArrayList<>();
        }
        adCacheList.add(beanCache);
    }

    public void clearLogCache(){
        if (cacheList == null){
            return;
        }
        cacheList.clear();
    }

    public void clearAdLogCache(){
        if (adCacheList == null){
            return;
        }
        adCacheList.clear();
    }

    public List<EventTrackingBean> getCacheList() {
        return cacheList;
    }

    public List<EventTrackingAdBean> getAdCacheList() {
        return adCacheList;
    }
}
