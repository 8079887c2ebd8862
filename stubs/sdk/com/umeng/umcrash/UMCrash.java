// Stand-in for Umeng APM (com.umeng.umcrash) UMCrash: keeps the collection switches given to initConfig;
// nothing is collected or uploaded.
package com.umeng.umcrash;

import android.os.Bundle;

public class UMCrash {
    private static volatile Bundle config = new Bundle();

    private UMCrash() {
    }

    public static void initConfig(Bundle bundle) {
        config = new Bundle(bundle);
    }

    /** A copy of the switches given to initConfig. */
    public static Bundle getConfig() {
        return new Bundle(config);
    }
}
