/*
 * Presents a feed ad through the f0_2 interface by routing every operation through one invoker
 * function as SparseArray requests. The constructor asks the invoker once for a value set, and the
 * getters other than getDislikeDialog and getMediationManager read from that cached ValueSet
 * instead of calling the invoker again. Action methods build a request holding an operation code,
 * an expected result class and numbered argument slots, wrap any caller listener in an adapter
 * class, and send it. Methods that return child objects pass a result through Dispatchers.from
 * into a new wrapper, which then has its own invoker.
 */
package com.lorradex.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.d0_2;
import com.bytedance.sdk.openadsdk.f0_2;
import com.bytedance.sdk.openadsdk.h_2;
import com.bytedance.sdk.openadsdk.i0_2;
import com.bytedance.sdk.openadsdk.i_2;
import com.bytedance.sdk.openadsdk.j_2;
import com.bytedance.sdk.openadsdk.m0_2;
import com.bytedance.sdk.openadsdk.t_2;
import com.bytedance.sdk.openadsdk.u_2;
import com.bytedance.sdk.openadsdk.z_2;
import com.lorradex.mediationad.MediationExpressRenderListenerWrapper;
import com.lorradex.mediationad.MediationAdWrapper;
import com.lorradex.adlistener.DownloadListenerWrapper;
import com.lorradex.adlistener.AdInteractionCallbackWrapper;
import com.lorradex.dislike.DislikeCallbackWrapper;
import com.lorradex.nativelistener.AdInteractionListenerWrapper;
import com.lorradex.nativelistener.EasyPlayWidgetListenerWrapper;
import com.lorradex.nativelistener.ExpressRenderListenerWrapper;
import com.lorradex.customvideo.CustomVideoWrapper;
import com.lorradex.mediationmanager.MediationManagerWrapper;
import com.lorradex.annotation.VersionCheck;
import com.lorradex.bridge.AdInfoDefaults;
import com.lorradex.videolistener.VideoAdListenerWrapper;
import com.lorradex.videolistener.VideoRewardListenerWrapper;
import com.huawei.hms.aaid.utils.a_2;

import mediation.MediationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

@VersionCheck(value = {0, 1, 8, 122})
public class FeedAdWrapper implements f0_2 {
    // Stays AdInfoDefaults.defaultValues when the constructor's query returns no SparseArray, and every getter
    // below then reads from that.
    public ValueSet valueSet = AdInfoDefaults.defaultValues;
    // Every method below uses this field; it is final, set once in the constructor, and never null
    // after it.
    public final Function<SparseArray<Object>, Object> invoker;

    public t_2 getDislikeDialog(Activity activity) {
        // The capacity counts the two header entries plus the arguments, here 2 + 1 = 3 for the
        // activity in slot 0; SparseArray grows if needed, so the number only presizes the array.
        SparseArray<Object> array = new SparseArray<>(3);
        com.huawei.hms.aaid.utils.a_2.n(140101, array, -99999987, -99999985, Object.class);
        array.put(0, activity);
        // The invoker's answer goes through Dispatchers.from and becomes the dialog's own invoker,
        // so later dialog calls go to whatever came back rather than through this ad.
        return new DislikeDialogWrapper(Dispatchers.from(invoker.apply(array)));
    }

    // Each registerViewForInteraction overload sends its own operation code with its arguments in
    // declared order from slot 0, and the caller's listener is always wrapped in
    // AdInteractionListenerWrapper before it is stored.
    public void registerViewForInteraction(ViewGroup container, View view, m0_2.a_2 listener) {
        SparseArray<Object> array = new SparseArray<>(5);
        array.put(-99999987, 140103);
        array.put(0, container);
        array.put(1, view);
        array.put(2, new AdInteractionListenerWrapper(listener));
        array.put(-99999985, Void.class);
        invoker.apply(array);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            m0_2.a_2 listener) {
        // Capacity 6 is the two header entries plus container, two view lists and the listener in
        // slots 0 to 3.
        SparseArray<Object> array = new SparseArray<>(6);
        array.put(-99999987, 140104);
        array.put(0, container);
        array.put(1, clickViews);
        array.put(2, creativeViews);
        array.put(3, new AdInteractionListenerWrapper(listener));
        array.put(-99999985, Void.class);
        invoker.apply(array);
    }

    public t_2 getDislikeDialog(d0_2 dislikeDialog) {
        SparseArray<Object> array = new SparseArray<>(4);
        com.huawei.hms.aaid.utils.a_2.n(140102, array, -99999987, -99999985, Object.class);
        array.put(0, dislikeDialog);
        // Slot 1 holds the dialog's c() result passed through Dispatchers.from, next to the dialog
        // itself in slot 0; calling c() means a null dislikeDialog throws NullPointerException
        // before the invoker is reached.
        array.put(1, Dispatchers.from(dislikeDialog.c()));
        return new DislikeDialogWrapper(Dispatchers.from(invoker.apply(array)));
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            View view, m0_2.a_2 listener) {
        SparseArray<Object> array = new SparseArray<>(7);
        array.put(-99999987, 140105);
        array.put(0, container);
        array.put(1, clickViews);
        array.put(2, creativeViews);
        array.put(3, view);
        array.put(4, new AdInteractionListenerWrapper(listener));
        array.put(-99999985, Void.class);
        invoker.apply(array);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            List<View> otherViews, View view, m0_2.a_2 listener) {
        SparseArray<Object> array = new SparseArray<>(8);
        array.put(-99999987, 140106);
        array.put(0, container);
        array.put(1, clickViews);
        array.put(2, creativeViews);
        array.put(3, otherViews);
        array.put(4, view);
        array.put(5, new AdInteractionListenerWrapper(listener));
        array.put(-99999985, Void.class);
        invoker.apply(array);
    }

    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews,
            List<View> otherViews, List<View> extraViews, View view, m0_2.a_2 listener) {
        SparseArray<Object> array = new SparseArray<>(9);
        array.put(-99999987, 140107);
        array.put(0, container);
        array.put(1, clickViews);
        array.put(2, creativeViews);
        array.put(3, otherViews);
        array.put(4, extraViews);
        array.put(5, view);
        array.put(6, new AdInteractionListenerWrapper(listener));
        array.put(-99999985, Void.class);
        invoker.apply(array);
    }

    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews,
            List<View> creativeViews, List<View> otherViews, m0_2.a_2 listener,
            com.bytedance.sdk.openadsdk.mediation.ad.f_2 viewBinder) {
        // Capacity 9 is the two header entries plus seven arguments in slots 0 to 6.
        SparseArray<Object> array = new SparseArray<>(9);
        array.put(-99999987, 140117);
        array.put(0, activity);
        array.put(1, container);
        array.put(2, clickViews);
        array.put(3, creativeViews);
        array.put(4, otherViews);
        array.put(5, new AdInteractionListenerWrapper(listener));
        // The view binder is the one argument after the listener here, so the listener sits in
        // slot 5 rather than last.
        array.put(6, new MediationAdWrapper(viewBinder));
        array.put(-99999985, Void.class);
        invoker.apply(array);
    }

    // A null invoker becomes AdInfoDefaults.defaultDispatcher, so every method can call invoker.apply without a null
    // check. The value set is fetched once here, and nothing in this class refreshes it
    // afterwards.
    public FeedAdWrapper(Function<SparseArray<Object>, Object> invoker) {
        if (invoker == null) {
            invoker = AdInfoDefaults.defaultDispatcher;
        }
        this.invoker = invoker;
        // Ask the invoker for the initial value set
        SparseArray<Object> array = new SparseArray<>();
        com.huawei.hms.aaid.utils.a_2.n(-99999986, array, -99999987, -99999985, SparseArray.class);
        Object result = invoker.apply(array);
        if (result instanceof SparseArray) {
            // The raw SparseArray is wrapped and built into a ValueSet only once, so the getters
            // never see values the invoker would return later.
            valueSet = AdInfoDefaults.wrap((SparseArray) result).build();
        }
    }

    public void destroy() {
        // Only the header is sent, capacity 2; valueSet is not cleared, so the getters still
        // answer from the cached values after destroy.
        SparseArray<Object> array = new SparseArray<>(2);
        com.huawei.hms.aaid.utils.a_2.n(140114, array, -99999987, -99999985, Void.class);
        invoker.apply(array);
    }

    public Bitmap getAdLogo() {
        // Object getters pass the expected class to objectValue, so each key is read as the type
        // its getter returns.
        return valueSet.objectValue(140002, Bitmap.class);
    }

    public View getAdView() {
        return valueSet.objectValue(140016, View.class);
    }

    public int getAdViewHeight() {
        return valueSet.intValue(160004);
    }

    public int getAdViewWidth() {
        return valueSet.intValue(160003);
    }

    public int getAppCommentNum() {
        return valueSet.intValue(140006);
    }

    public int getAppScore() {
        return valueSet.intValue(140005);
    }

    public int getAppSize() {
        return valueSet.intValue(140007);
    }

    public String getButtonText() {
        return valueSet.stringValue(140018);
    }

    public h_2 getComplianceInfo() {
        // A new AdAppInfo is always returned around whatever sits under 140014, so callers get a
        // wrapper object rather than null even when the value set lacks that entry.
        return new AdAppInfo(Dispatchers.from(valueSet.objectValue(140014, Object.class)));
    }

    public f0_2.a_2 getCustomVideo() {
        // As with the compliance info, a fresh wrapper is built on every call, so two calls return
        // two distinct objects over the same stored value.
        return new CustomVideoWrapper(Dispatchers.from(valueSet.objectValue(160002, Object.class)));
    }

    public String getDescription() {
        return valueSet.stringValue(140004);
    }

    public i_2 getDislikeInfo() {
        return new DislikeInfoWrapper(Dispatchers.from(valueSet.objectValue(140013, Object.class)));
    }

    public j_2 getDownloadStatusController() {
        return new DownloadStatusControllerWrapper(Dispatchers.from(valueSet.objectValue(140015, Object.class)));
    }

    public i0_2 getIcon() {
        return new ImageInfoWrapper(Dispatchers.from(valueSet.objectValue(140009, Object.class)));
    }

    public List<i0_2> getImageList() {
        // The raw List is read unchecked, and a missing list is replaced by an empty one, so the
        // method returns an empty ArrayList rather than null.
        List list = valueSet.objectValue(140010, List.class);
        List images = list == null ? new ArrayList<>(0) : list;
        ArrayList<i0_2> result = new ArrayList<>();
        // Each element, whatever its type, becomes its own ImageInfoWrapper in the same order; for
        // example, a stored list of two entries yields a result of two wrappers.
        for (Object image : images) {
            result.add(new ImageInfoWrapper(Dispatchers.from(image)));
        }
        return result;
    }

    public int getImageMode() {
        return valueSet.intValue(140012);
    }

    public int getInteractionType() {
        return valueSet.intValue(140011);
    }

    public Map<String, Object> getMediaExtraInfo() {
        // The stored map comes back through an unchecked cast from the raw Map class, with no copy
        // made here.
        return valueSet.objectValue(140017, Map.class);
    }

    public MediationManager getMediationManager() {
        // Unlike the getters, this asks the invoker on every call, with Function.class as the
        // expected result class, and wraps each answer in a new MediationManagerWrapper.
        SparseArray<Object> array = new SparseArray<>(2);
        array.put(-99999987, 140116);
        array.put(-99999985, Function.class);
        return new MediationManagerWrapper(Dispatchers.from(invoker.apply(array)));
    }

    public String getSource() {
        return valueSet.stringValue(140008);
    }

    public String getTitle() {
        return valueSet.stringValue(140003);
    }

    public i0_2 getVideoCoverImage() {
        return new ImageInfoWrapper(Dispatchers.from(valueSet.objectValue(140001, Object.class)));
    }

    public double getVideoDuration() {
        return valueSet.doubleValue(160001);
    }

    // Price, reason and extras go into slots 0 to 2 in that order; nulls are stored as they are,
    // with no check here.
    public void loss(Double lossPrice, String lossReason, String lossExtras) {
        SparseArray<Object> array = new SparseArray<>(5);
        com.huawei.hms.aaid.utils.a_2.n(210102, array, -99999987, -99999985, Void.class);
        array.put(0, lossPrice);
        array.put(1, lossReason);
        array.put(2, lossExtras);
        invoker.apply(array);
    }

    public void render() {
        SparseArray<Object> array = new SparseArray<>(2);
        com.huawei.hms.aaid.utils.a_2.n(140110, array, -99999987, -99999985, Void.class);
        invoker.apply(array);
    }

    // The activity in slot 0 is passed along unchecked; whether a null activity is accepted is up
    // to the invoker.
    public void setActivityForDownloadApp(Activity activity) {
        SparseArray<Object> array = new SparseArray<>(3);
        com.huawei.hms.aaid.utils.a_2.n(140109, array, -99999987, -99999985, Void.class);
        array.put(0, activity);
        invoker.apply(array);
    }

    public void setAdInteractionListener(u_2 listener) {
        SparseArray<Object> array = new SparseArray<>(3);
        // The header is written directly here, with the code under -99999987 and Void.class under
        // -99999985, before the wrapped listener goes into slot 0.
        array.put(-99999987, 210104);
        array.put(-99999985, Void.class);
        array.put(0, new AdInteractionCallbackWrapper(listener));
        invoker.apply(array);
    }

    public void setDislikeCallback(Activity activity, t_2.a_2 callback) {
        SparseArray<Object> array = new SparseArray<>(4);
        com.huawei.hms.aaid.utils.a_2.n(140112, array, -99999987, -99999985, Void.class);
        array.put(0, activity);
        array.put(1, new DislikeCallbackWrapper(callback));
        invoker.apply(array);
    }

    public void setDislikeDialog(d0_2 dislikeDialog) {
        SparseArray<Object> array = new SparseArray<>(4);
        com.huawei.hms.aaid.utils.a_2.n(140113, array, -99999987, -99999985, Void.class);
        array.put(0, dislikeDialog);
        // As in getDislikeDialog(d0_2), slot 1 holds the dialog's c() result, so a null
        // dislikeDialog throws NullPointerException here.
        array.put(1, Dispatchers.from(dislikeDialog.c()));
        invoker.apply(array);
    }

    public void setDownloadListener(z_2 listener) {
        SparseArray<Object> array = new SparseArray<>(3);
        array.put(-99999987, 140108);
        array.put(-99999985, Void.class);
        // The listener is wrapped before storing, so the invoker receives a
        // DownloadListenerWrapper even when listener is null.
        array.put(0, new DownloadListenerWrapper(listener));
        invoker.apply(array);
    }

    public void setEasyPlayWidgetListener(m0_2.b_2 listener) {
        SparseArray<Object> array = new SparseArray<>(3);
        array.put(-99999987, 140119);
        array.put(0, new EasyPlayWidgetListenerWrapper(listener));
        array.put(-99999985, Void.class);
        invoker.apply(array);
    }

    public void setExpressRenderListener(m0_2.c_2 listener) {
        SparseArray<Object> array = new SparseArray<>(4);
        com.huawei.hms.aaid.utils.a_2.n(140111, array, -99999987, -99999985, Void.class);
        // The second slot flags whether the listener is a mediation one
        if (listener instanceof com.bytedance.sdk.openadsdk.mediation.ad.k_2) {
            // Listeners that are k_2 get MediationExpressRenderListenerWrapper; any other
            // listener, null included since instanceof is false for null, takes the else branch
            // with flag 0.
            array.put(0, new MediationExpressRenderListenerWrapper(
                    (com.bytedance.sdk.openadsdk.mediation.ad.k_2) listener));
            array.put(1, 1);
        } else {
            array.put(0, new ExpressRenderListenerWrapper(listener));
            array.put(1, 0);
        }
        invoker.apply(array);
    }

    // The boxed price may be null and is stored as is in slot 0.
    public void setPrice(Double price) {
        SparseArray<Object> array = new SparseArray<>(3);
        com.huawei.hms.aaid.utils.a_2.n(210103, array, -99999987, -99999985, Void.class);
        array.put(0, price);
        invoker.apply(array);
    }

    public void setVideoAdListener(f0_2.b_2 listener) {
        SparseArray<Object> array = new SparseArray<>(3);
        array.put(-99999987, 160101);
        // Video and reward listeners use 160xxx codes like the video getters, and each is wrapped
        // before going into slot 0.
        array.put(0, new VideoAdListenerWrapper(listener));
        array.put(-99999985, Void.class);
        invoker.apply(array);
    }

    public void setVideoRewardListener(f0_2.c_2 listener) {
        SparseArray<Object> array = new SparseArray<>(3);
        array.put(-99999987, 160102);
        array.put(0, new VideoRewardListenerWrapper(listener));
        array.put(-99999985, Void.class);
        invoker.apply(array);
    }

    // The activity goes in slot 0 with Void.class as the expected result, so any value the invoker
    // returns is ignored.
    public void showInteractionExpressAd(Activity activity) {
        SparseArray<Object> array = new SparseArray<>(3);
        com.huawei.hms.aaid.utils.a_2.n(140115, array, -99999987, -99999985, Void.class);
        array.put(0, activity);
        invoker.apply(array);
    }

    public void uploadDislikeEvent(String event) {
        SparseArray<Object> array = new SparseArray<>(3);
        com.huawei.hms.aaid.utils.a_2.n(140118, array, -99999987, -99999985, Void.class);
        // The event string is passed through unchanged; this method sends no dislike dialog or
        // callback with it.
        array.put(0, event);
        invoker.apply(array);
    }

    // Like loss and setPrice, this keeps no record of what was sent, so repeated calls each reach
    // the invoker.
    public void win(Double winData) {
        SparseArray<Object> array = new SparseArray<>(3);
        com.huawei.hms.aaid.utils.a_2.n(210101, array, -99999987, -99999985, Void.class);
        array.put(0, winData);
        invoker.apply(array);
    }
}
