// Stand-in for Alibaba ACCS (com.taobao.accs) ACCSClient: init keeps the configuration under its tag; no
// ACCS server can be reached, so nothing connects.
package com.taobao.accs;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class ACCSClient {
    private static final Map<String, AccsClientConfig> CONFIGS = new HashMap<>();

    public static synchronized void init(Context context, AccsClientConfig config) {
        CONFIGS.put(config.tag, config);
    }
}
