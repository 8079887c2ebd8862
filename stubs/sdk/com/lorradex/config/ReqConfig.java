// Stand-in for the ByteDance/Pangle ad SDK: request configuration.
package com.lorradex.config;

import java.util.Collections;
import java.util.Map;

/** A request configuration that SdkConfig.from converts. */
public class ReqConfig {
    public int type;
    public int timeout;
    public int maxSize;
    public int retryCount;
    public int interval;
    public int priority;
    public int level;
    public int limit;
    public int mode;
    public int count;
    public int delay;
    public int flags;
    public Map<String, Integer> extras = Collections.emptyMap();

    public int getType() {
        return type;
    }

    public int getTimeout() {
        return timeout;
    }

    public int getMaxSize() {
        return maxSize;
    }

    public int getRetryCount() {
        return retryCount;
    }

    public int getInterval() {
        return interval;
    }

    public int getPriority() {
        return priority;
    }

    public int getLevel() {
        return level;
    }

    public int getLimit() {
        return limit;
    }

    public int getMode() {
        return mode;
    }

    public int getCount() {
        return count;
    }

    public int getDelay() {
        return delay;
    }

    public int getFlags() {
        return flags;
    }

    public Map<String, Integer> getExtras() {
        return extras;
    }
}
