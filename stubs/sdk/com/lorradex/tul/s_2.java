// Stand-in for the ByteDance/Pangle ad SDK's live-room plugin initialiser: it keeps the
// "live_init" config it is given.
package com.lorradex.tul;

import java.util.Map;

public final class s_2 {
    private static final s_2 INSTANCE = new s_2();
    private Map<?, ?> config;

    public static s_2 v() {
        return INSTANCE;
    }

    public void v(Map<?, ?> liveConfig) {
        this.config = liveConfig;
    }

    public boolean isInitialized() {
        return config != null;
    }
}
