// Stand-in for the Meicam video editing SDK (com.meicam.sdk), which no registry serves. Without the
// SDK's engine and licence there is no streaming context: init checks the licence file and
// refuses (returns null), so getInstance stays null as on a device without the engine.
package com.meicam.sdk;

import android.content.Context;

public class NvsStreamingContext {

    private static NvsStreamingContext sInstance;

    public static NvsStreamingContext getInstance() {
        return sInstance;
    }

    /** The licence is never accepted here, so no context is created. */
    public static NvsStreamingContext init(Context context, String licensePath, int flags) {
        return null;
    }
}
