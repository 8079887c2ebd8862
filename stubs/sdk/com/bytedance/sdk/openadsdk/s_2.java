// Stand-in for the ByteDance/Pangle ad SDK's TTAdConfig and its Builder.
package com.bytedance.sdk.openadsdk;

import com.bytedance.sdk.openadsdk.mediation.init.c_2;

import java.util.HashMap;
import java.util.Map;

public final class s_2 {
    public final String appId;
    public final String appName;
    public final boolean useMediation;
    public final c0_2 customController;
    public final c_2 mediationConfig;
    /** Extra init data of the config. */
    public final Map<String, Object> d = new HashMap<>();

    s_2(b_2 builder) {
        this.appId = builder.appId;
        this.appName = builder.appName;
        this.useMediation = builder.useMediation;
        this.customController = builder.customController;
        this.mediationConfig = builder.mediationConfig;
    }

    /** Stands in for TTAdConfig.Builder. */
    public static final class b_2 {
        String appId;
        String appName;
        boolean useMediation;
        c0_2 customController;
        c_2 mediationConfig;

        /** appId */
        public b_2 a(String appId) {
            this.appId = appId;
            return this;
        }

        /** appName */
        public b_2 b(String appName) {
            this.appName = appName;
            return this;
        }

        /** useMediation(true) */
        public b_2 f() {
            this.useMediation = true;
            return this;
        }

        /** customController */
        public b_2 d(c0_2 controller) {
            this.customController = controller;
            return this;
        }

        /** setMediationConfig */
        public b_2 e(c_2 config) {
            this.mediationConfig = config;
            return this;
        }

        /** build */
        public s_2 c() {
            return new s_2(this);
        }
    }
}
