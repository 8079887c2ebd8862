/*
 * Configuration with final fields, built through the nested Builder. The from method copies every
 * ReqConfig getter into a Builder seeded with the config's type and then calls build. The
 * toRequest method wraps a finished config in an SdkRequest. Both static factories return null for
 * null input instead of throwing, so callers must check the result.
 */
package com.lorradex.callback;

import androidx.annotation.NonNull;

import com.lorradex.annotation.VersionCheck;
import com.lorradex.config.ReqConfig;
import com.lorradex.request.SdkRequest;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * 配置类
 */
@VersionCheck(value = {0, 1, 684, 116})
public class SdkConfig {
    /**
     * 从ReqConfig转换为SdkConfig
     */
    public static SdkConfig from(ReqConfig config) {
        // A null ReqConfig yields null, not a default config.
        if (config != null) {
            // Type is the only constructor argument. The remaining fields are filled by the
            // chained setters below. The Builder has no setter for bufferSize, so a config made
            // here keeps bufferSize at 0.
            SdkConfig.Builder builder = new SdkConfig.Builder(config.getType());
            // setExtras copies the source map, so later edits to the ReqConfig's extras do not
            // reach the built config.
            return builder
                    .setTimeout(config.getTimeout())
                    .setMaxSize(config.getMaxSize())
                    .setRetryCount(config.getRetryCount())
                    .setInterval(config.getInterval())
                    .setPriority(config.getPriority())
                    .setLevel(config.getLevel())
                    .setLimit(config.getLimit())
                    .setMode(config.getMode())
                    .setCount(config.getCount())
                    .setDelay(config.getDelay())
                    .setFlags(config.getFlags())
                    .setExtras(config.getExtras())
                    .build();
        }
        return null;
    }

    /**
     * Builder类：用于构建SdkConfig对象
     */
    @VersionCheck(value = {0, 1, 684, 685})
    public static class Builder {
        // Each int field stays 0 until its setter runs or the public field is written directly.
        public int bufferSize;
        public int count;
        public int timeout;
        public int priority;
        public int level;
        public int maxSize;
        public int mode;
        public int retryCount;
        public int interval;
        public int flags;
        public int delay;
        public int limit;
        // 自定义扩展参数
        @NonNull
        public Map<String, Integer> extras = Collections.emptyMap();
        public int type;

        // Replaces the shared immutable empty-map default with a fresh HashMap, so callers can put
        // entries into builder.extras directly.
        public Builder(int type) {
            this.type = type;
            extras = new HashMap<>();
        }

        // Each setter stores its value without validation, so zero or negative values pass through
        // unchanged, and returns this for chaining.
        @NonNull
        public Builder setTimeout(int timeout) {
            this.timeout = timeout;
            return this;
        }

        @NonNull
        public Builder setCount(int count) {
            this.count = count;
            return this;
        }

        @NonNull
        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        @NonNull
        public Builder setPriority(int priority) {
            this.priority = priority;
            return this;
        }

        @NonNull
        public Builder setFlags(int flags) {
            this.flags = flags;
            return this;
        }

        @NonNull
        public Builder setLimit(int limit) {
            this.limit = limit;
            return this;
        }

        @NonNull
        public Builder setMode(int mode) {
            this.mode = mode;
            return this;
        }

        @NonNull
        public Builder setInterval(int interval) {
            this.interval = interval;
            return this;
        }

        @NonNull
        public Builder setMaxSize(int maxSize) {
            this.maxSize = maxSize;
            return this;
        }

        @NonNull
        public Builder setDelay(int delay) {
            this.delay = delay;
            return this;
        }

        @NonNull
        public Builder setRetryCount(int retryCount) {
            this.retryCount = retryCount;
            return this;
        }


        // A null map keeps the current extras. A non-null map is copied into a new HashMap and
        // replaces the old entries rather than merging with them. For example, extras {a=1}
        // followed by setExtras({b=2}) leaves {b=2}.
        @NonNull
        public Builder setExtras(Map<String, Integer> extras) {
            if (extras != null) {
                this.extras = new HashMap<>(extras);
            }
            return this;
        }

        // The builder can be reused, and each call produces a new SdkConfig from its current field
        // values.
        @NonNull
        public SdkConfig build() {
            return new SdkConfig(this);
        }
    }

    public final int type;
    public final int priority;
    public final int level;
    public final int limit;
    public final int mode;
    public final int maxSize;
    public final int timeout;
    public final int count;
    public final int delay;
    public final int retryCount;
    public final int interval;
    public final int flags;
    public final int bufferSize;
    @NonNull
    public final Map<String, Integer> extras;

    // Primitive fields are copied by value, but extras is assigned by reference. A put on
    // builder.extras after build therefore also appears in this config's extras, and configs built
    // from the same builder share one map.
    public SdkConfig(@NonNull Builder builder) {
        this.type = builder.type;
        this.timeout = builder.timeout;
        this.retryCount = builder.retryCount;
        this.maxSize = builder.maxSize;
        this.count = builder.count;
        this.limit = builder.limit;
        this.mode = builder.mode;
        this.flags = builder.flags;
        this.extras = builder.extras;
        this.delay = builder.delay;
        this.interval = builder.interval;
        this.priority = builder.priority;
        this.level = builder.level;
        this.bufferSize = builder.bufferSize;
    }

    // Returns null for a null config. Otherwise the request is built from the config as given.
    public static SdkRequest toRequest(SdkConfig config) {
        if (config != null) {
            return new SdkRequest(config);
        }
        return null;
    }
}
