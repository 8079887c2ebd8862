// Stand-in for the ByteDance/Pangle ad SDK: bridge view of DownloadStatusController.
package com.lorradex.ad;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.j_2;
import com.lorradex.bridge.AdInfoDefaults;

import java.util.function.Function;

/** An SDK-side object reached through its bridge function. */
public class DownloadStatusControllerWrapper implements j_2 {
    public final Function<SparseArray<Object>, Object> invoker;

    public DownloadStatusControllerWrapper(Function<SparseArray<Object>, Object> invoker) {
        this.invoker = invoker == null ? AdInfoDefaults.defaultDispatcher : invoker;
    }
}
