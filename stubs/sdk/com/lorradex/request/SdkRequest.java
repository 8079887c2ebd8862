// Stand-in for the ByteDance/Pangle ad SDK: a request built from a config.
package com.lorradex.request;

import com.lorradex.callback.SdkConfig;

/** A request built from an SdkConfig. */
public class SdkRequest {
    public final SdkConfig config;

    public SdkRequest(SdkConfig config) {
        this.config = config;
    }
}
