// Stand-in for the Heytap (OPPO) push SDK's thread helpers (com.heytap.mcssdk.utils, named i_2 in the
// app's code): a background executor (a) and a main-thread handler (b).
package com.heytap.mcssdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class i_2 {
    public static final ExecutorService a = Executors.newSingleThreadExecutor();
    public static final Handler b = new Handler(Looper.getMainLooper());

    private i_2() {
    }
}
