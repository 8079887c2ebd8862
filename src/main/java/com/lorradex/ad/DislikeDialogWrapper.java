/*
 * Adapts a dislike dialog to the t_2 interface by turning each call into a SparseArray request for
 * one invoker function. The invoker is the only state, so each method is a single independent
 * round trip, and any ordering between calls is left to the invoker.
 */
package com.lorradex.ad;

import android.util.SparseArray;

import com.bytedance.sdk.openadsdk.t_2;
import com.lorradex.dislike.DislikeCallbackWrapper;
import com.lorradex.annotation.VersionCheck;
import com.lorradex.bridge.AdInfoDefaults;
import com.huawei.hms.aaid.utils.a_2;

import java.util.function.Function;

@VersionCheck(value = {0, 1, 8, 75})
public class DislikeDialogWrapper implements t_2 {
    public final Function<SparseArray<Object>, Object> invoker;

    public DislikeDialogWrapper(Function<SparseArray<Object>, Object> invoker) {
        // A null invoker becomes AdInfoDefaults.defaultDispatcher, so the methods never need a null check.
        this.invoker = invoker == null ? AdInfoDefaults.defaultDispatcher : invoker;
    }

    public boolean isShow() {
        SparseArray<Object> array = new SparseArray<>();
        com.huawei.hms.aaid.utils.a_2.n(240105, array, -99999987, -99999985, Boolean.class);
        // A non-null result of any other type throws ClassCastException at this cast, while a null
        // result falls through to false below.
        Boolean shown = (Boolean) invoker.apply(array);
        if (shown != null) {
            return shown;
        }
        return false;
    }

    public void resetDislikeStatus() {
        SparseArray<Object> array = new SparseArray<>();
        com.huawei.hms.aaid.utils.a_2.n(240104, array, -99999987, -99999985, Void.class);
        invoker.apply(array);
    }

    public void setDislikeInteractionCallback(t_2.a_2 dislikeInteractionCallback) {
        SparseArray<Object> array = new SparseArray<>();
        // Here the header is written directly: the operation code goes under -99999987 and
        // Void.class under -99999985, the same two keys the other methods pass to a_2.n.
        array.put(-99999987, 240102);
        array.put(-99999985, Void.class);
        array.put(0, new DislikeCallbackWrapper(dislikeInteractionCallback));
        invoker.apply(array);
    }

    public void setDislikeSource(String source) {
        SparseArray<Object> array = new SparseArray<>();
        com.huawei.hms.aaid.utils.a_2.n(240103, array, -99999987, -99999985, Void.class);
        // The source string goes into slot 0 after the header, and a null source is stored as is.
        array.put(0, source);
        invoker.apply(array);
    }

    public void showDislikeDialog() {
        SparseArray<Object> array = new SparseArray<>();
        com.huawei.hms.aaid.utils.a_2.n(240101, array, -99999987, -99999985, Void.class);
        invoker.apply(array);
    }
}
