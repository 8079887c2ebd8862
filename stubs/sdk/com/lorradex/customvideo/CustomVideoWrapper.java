// Stand-in for the ByteDance/Pangle ad SDK: bridge view of TTFeedAd.CustomizeVideo.
package com.lorradex.customvideo;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.f0_2;
import com.lorradex.bridge.AdInfoDefaults;

import java.util.function.Function;

/** An SDK-side object reached through its bridge function. */
public class CustomVideoWrapper implements f0_2.a_2 {
    public final Function<SparseArray<Object>, Object> invoker;

    public CustomVideoWrapper(Function<SparseArray<Object>, Object> invoker) {
        this.invoker = invoker == null ? AdInfoDefaults.defaultDispatcher : invoker;
    }
}
