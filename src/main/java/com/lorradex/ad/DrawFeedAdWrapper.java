/*
 * Adapts a draw-feed ad whose state and behavior sit behind a dispatcher function. Getters answer
 * from a ValueSet fetched once in the constructor with request code -99999986. Actions build a
 * SparseArray with an operation code at -99999987, an expected result class at -99999985 and
 * positional arguments from key 0, then pass it to the dispatcher. Outgoing listeners are wrapped
 * in adapter classes, and objects that come back are adapted with Dispatchers.from and placed in
 * new local wrappers. No method here refreshes the snapshot, so getter results reflect the values
 * fetched at construction.
 */
package com.lorradex.ad;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import com.bykv.vk.openvk.api.proto.ValueSet;
import com.bytedance.sdk.openadsdk.d0_2;
import com.bytedance.sdk.openadsdk.e0_2;
import com.bytedance.sdk.openadsdk.f0_2;
import com.bytedance.sdk.openadsdk.h_2;
import com.bytedance.sdk.openadsdk.i0_2;
import com.bytedance.sdk.openadsdk.i_2;
import com.bytedance.sdk.openadsdk.j_2;
import com.bytedance.sdk.openadsdk.m0_2;
import com.bytedance.sdk.openadsdk.t_2;
import com.bytedance.sdk.openadsdk.u_2;
import com.bytedance.sdk.openadsdk.z_2;

import com.lorradex.adlistener.AdInteractionCallbackWrapper;
import com.lorradex.adlistener.DownloadListenerWrapper;
import com.lorradex.annotation.VersionCheck;
import com.lorradex.bridge.AdInfoDefaults;
import com.lorradex.customvideo.CustomVideoWrapper;
import com.lorradex.dislike.DislikeCallbackWrapper;
import com.lorradex.drawvideo.DrawVideoListenerWrapper;
import com.lorradex.mediationad.MediationAdWrapper;
import com.lorradex.mediationad.MediationExpressRenderListenerWrapper;
import com.lorradex.mediationmanager.MediationManagerWrapper;
import com.lorradex.nativelistener.AdInteractionListenerWrapper;
import com.lorradex.nativelistener.EasyPlayWidgetListenerWrapper;
import com.lorradex.nativelistener.ExpressRenderListenerWrapper;
import com.lorradex.videolistener.VideoAdListenerWrapper;
import com.lorradex.videolistener.VideoRewardListenerWrapper;

import mediation.MediationManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

@VersionCheck({0, 1, 8, 9})
public class DrawFeedAdWrapper implements e0_2 {

    // Assigned once in the constructor, which puts the shared default in place of a null handler.
    public final Function<SparseArray<Object>, Object> dispatcher;

    @Override
    public t_2 getDislikeDialog(Activity activity) {
        // The capacity given to each SparseArray is only an initial size; the array grows if more
        // keys are put.
        SparseArray<Object> value = new SparseArray<>(3);
        //call getDislikeDialog(Activity)
        value.put(-99999987, 140101);
        // This overload asks for Object as the result class, while the d0_2 overload asks for
        // Function. Either way the reply is adapted by Dispatchers.from.
        value.put(-99999985, Object.class);
        value.put(0, activity);
        Object res = dispatcher.apply(value);
        // A new DislikeDialogWrapper is created on every call, so repeated calls return distinct
        // wrapper instances.
        return new DislikeDialogWrapper(Dispatchers.from(res));
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, View view, m0_2.a_2 listener) {
        SparseArray<Object> value = new SparseArray<>(5);
        //call registerViewForInteraction(ViewGroup, View, m0_2.a_2)
        value.put(-99999987, 140103);
        value.put(-99999985, Void.class);
        value.put(0, container);
        value.put(1, view);
        // The listener is always sent wrapped in AdInteractionListenerWrapper, never as the raw
        // m0_2.a_2, and the same holds in every overload.
        value.put(2, new AdInteractionListenerWrapper(listener));
        dispatcher.apply(value);
    }

    @Override
    public t_2 getDislikeDialog(d0_2 dislikeDialog) {
        SparseArray<Object> value = new SparseArray<>(4);
        //call getDislikeDialog(d0_2)
        value.put(-99999987, 140102);
        value.put(-99999985, Function.class);
        value.put(0, dislikeDialog);
        // dislikeDialog must be non-null because c() is called on it. Key 1 carries that result,
        // adapted by Dispatchers.from, next to the raw dislikeDialog at key 0.
        value.put(1, Dispatchers.from(dislikeDialog.c()));
        Object res = dispatcher.apply(value);
        return new DislikeDialogWrapper(Dispatchers.from(res));
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, m0_2.a_2 listener) {
        SparseArray<Object> value = new SparseArray<>(6);
        //call registerViewForInteraction(ViewGroup, List, List, m0_2.a_2)
        value.put(-99999987, 140104);
        value.put(-99999985, Void.class);
        value.put(0, container);
        // The view lists are placed into the message by reference, as given.
        value.put(1, clickViews);
        value.put(2, creativeViews);
        value.put(3, new AdInteractionListenerWrapper(listener));
        dispatcher.apply(value);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, View view, m0_2.a_2 listener) {
        SparseArray<Object> value = new SparseArray<>(7);
        //call registerViewForInteraction(ViewGroup, List, List, View, m0_2.a_2)
        value.put(-99999987, 140105);
        value.put(-99999985, Void.class);
        value.put(0, container);
        value.put(1, clickViews);
        value.put(2, creativeViews);
        value.put(3, view);
        value.put(4, new AdInteractionListenerWrapper(listener));
        dispatcher.apply(value);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> otherViews, View view, m0_2.a_2 listener) {
        SparseArray<Object> value = new SparseArray<>(8);
        //call registerViewForInteraction(ViewGroup, List, List, List, View, m0_2.a_2)
        value.put(-99999987, 140106);
        value.put(-99999985, Void.class);
        value.put(0, container);
        value.put(1, clickViews);
        value.put(2, creativeViews);
        value.put(3, otherViews);
        value.put(4, view);
        value.put(5, new AdInteractionListenerWrapper(listener));
        dispatcher.apply(value);
    }

    @Override
    public void registerViewForInteraction(ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> otherViews, List<View> extraViews, View view, m0_2.a_2 listener) {
        SparseArray<Object> value = new SparseArray<>(9);
        //call registerViewForInteraction(ViewGroup, List, List, List, List, View, m0_2.a_2)
        value.put(-99999987, 140107);
        value.put(-99999985, Void.class);
        value.put(0, container);
        value.put(1, clickViews);
        value.put(2, creativeViews);
        value.put(3, otherViews);
        value.put(4, extraViews);
        value.put(5, view);
        value.put(6, new AdInteractionListenerWrapper(listener));
        dispatcher.apply(value);
    }

    @Override
    public void registerViewForInteraction(Activity activity, ViewGroup container, List<View> clickViews, List<View> creativeViews, List<View> otherViews, m0_2.a_2 listener, com.bytedance.sdk.openadsdk.mediation.ad.f_2 viewBinder) {
        SparseArray<Object> value = new SparseArray<>(9);
        //call registerViewForInteraction(Activity, ViewGroup, List, List, List, m0_2.a_2, mediation.ad.f_2)
        value.put(-99999987, 140117);
        value.put(-99999985, Void.class);
        value.put(0, activity);
        value.put(1, container);
        value.put(2, clickViews);
        value.put(3, creativeViews);
        value.put(4, otherViews);
        value.put(5, new AdInteractionListenerWrapper(listener));
        // The view binder goes at key 6, wrapped in MediationAdWrapper, after the listener at key
        // 5. In this form the Activity leads at key 0, where the other overloads start with the
        // container.
        value.put(6, new MediationAdWrapper(viewBinder));
        dispatcher.apply(value);
    }

    public DrawFeedAdWrapper(Function<SparseArray<Object>, Object> handler) {
        // A null handler is swapped for the shared default before it is used below to fetch
        // values.
        this.dispatcher = handler == null ? AdInfoDefaults.defaultDispatcher : handler;
        SparseArray<Object> value = new SparseArray<>();
        // Code -99999986, with SparseArray as the result class, requests the whole value table
        // that the getters read.
        value.put(-99999987, -99999986);
        value.put(-99999985, SparseArray.class);
        Object rawValues = dispatcher.apply(value);
        // A reply that is not a SparseArray, null included, keeps the default values.
        if (rawValues instanceof SparseArray) valueSet = AdInfoDefaults.wrap((SparseArray<Object>) rawValues).build();
    }

    // Although this field is declared after the constructor, its initializer runs before the
    // constructor body. The assignment made there is therefore not overwritten by this default.
    public ValueSet valueSet = AdInfoDefaults.defaultValues;

    @Override
    public void destroy() {
        SparseArray<Object> value = new SparseArray<>(2);
        //call destroy
        value.put(-99999987, 140114);
        value.put(-99999985, Void.class);
        // The dispatcher's reply is ignored. valueSet is left as it was, so getters still answer
        // from the old snapshot after destroy.
        dispatcher.apply(value);
    }

    @Override
    public Bitmap getAdLogo() {
        // Getters read only the snapshot and do not call the dispatcher, so each repeated call
        // gives the same answer.
        return valueSet.objectValue(140002, Bitmap.class);
    }

    @Override
    public View getAdView() {
        return valueSet.objectValue(140016, View.class);
    }

    @Override
    public int getAdViewHeight() {
        // Height uses key 160004 and width key 160003, one below it.
        return valueSet.intValue(160004);
    }

    @Override
    public int getAdViewWidth() {
        return valueSet.intValue(160003);
    }

    @Override
    public int getAppCommentNum() {
        return valueSet.intValue(140006);
    }

    @Override
    public int getAppScore() {
        return valueSet.intValue(140005);
    }

    @Override
    public int getAppSize() {
        return valueSet.intValue(140007);
    }

    @Override
    public String getButtonText() {
        return valueSet.stringValue(140018);
    }

    @Override
    public h_2 getComplianceInfo() {
        // A new wrapper is built on every call around whatever object key 140014 holds, adapted by
        // Dispatchers.from. The custom video, dislike info, download controller, icon and cover
        // image getters follow the same pattern with their own keys.
        return new AdAppInfo(Dispatchers.from(valueSet.objectValue(140014, Object.class)));
    }

    @Override
    public f0_2.a_2 getCustomVideo() {
        return new CustomVideoWrapper(Dispatchers.from(valueSet.objectValue(160002, Object.class)));
    }

    @Override
    public String getDescription() {
        return valueSet.stringValue(140004);
    }

    @Override
    public i_2 getDislikeInfo() {
        // The new DislikeInfoWrapper asks that object for its own value table in its constructor,
        // so every call makes one dispatcher round trip.
        return new DislikeInfoWrapper(Dispatchers.from(valueSet.objectValue(140013, Object.class)));
    }

    @Override
    public j_2 getDownloadStatusController() {
        return new DownloadStatusControllerWrapper(Dispatchers.from(valueSet.objectValue(140015, Object.class)));
    }

    @Override
    public i0_2 getIcon() {
        return new ImageInfoWrapper(Dispatchers.from(valueSet.objectValue(140009, Object.class)));
    }

    @Override
    public List<i0_2> getImageList() {
        List<Object> objectValue = valueSet.objectValue(140010, List.class);
        // A missing list gives an empty result. Otherwise each element becomes its own
        // ImageInfoWrapper, and each of those makes its own value request when built; three images
        // mean three requests.
        if (objectValue == null) {
            objectValue = new ArrayList<>(0);
        }
        ArrayList<i0_2> res = new ArrayList<>();
        for (Object o : objectValue) res.add(new ImageInfoWrapper(Dispatchers.from(o)));
        return res;
    }

    @Override
    public int getImageMode() {
        return valueSet.intValue(140012);
    }

    @Override
    public int getInteractionType() {
        return valueSet.intValue(140011);
    }

    @Override
    public Map<String, Object> getMediaExtraInfo() {
        return valueSet.objectValue(140017, Map.class);
    }

    @Override
    public MediationManager getMediationManager() {
        SparseArray<Object> value = new SparseArray<>(2);
        //call getMediationManager
        value.put(-99999987, 140116);
        // The result class sent is Void, but the reply is still adapted by Dispatchers.from and
        // wrapped in a new MediationManagerWrapper on each call.
        value.put(-99999985, Void.class);
        Object res = dispatcher.apply(value);
        return new MediationManagerWrapper(Dispatchers.from(res));
    }

    @Override
    public String getSource() {
        return valueSet.stringValue(140008);
    }

    @Override
    public String getTitle() {
        return valueSet.stringValue(140003);
    }

    @Override
    public i0_2 getVideoCoverImage() {
        return new ImageInfoWrapper(Dispatchers.from(valueSet.objectValue(140001, Object.class)));
    }

    @Override
    public double getVideoDuration() {
        return valueSet.doubleValue(160001);
    }

    @Override
    public void loss(Double lossPrice, String lossReason, String lossExtras) {
        SparseArray<Object> value = new SparseArray<>(5);
        //call loss(Double, String, String)
        value.put(-99999987, 210102);
        value.put(-99999985, Void.class);
        value.put(0, lossPrice);
        value.put(1, lossReason);
        value.put(2, lossExtras);
        dispatcher.apply(value);
    }

    @Override
    public void render() {
        SparseArray<Object> value = new SparseArray<>(2);
        //call render
        value.put(-99999987, 140110);
        value.put(-99999985, Void.class);
        // Nothing is returned; the dispatcher's reply is discarded.
        dispatcher.apply(value);
    }

    @Override
    public void setActivityForDownloadApp(Activity activity) {
        SparseArray<Object> value = new SparseArray<>(3);
        //call setActivityForDownloadApp(Activity)
        value.put(-99999987, 140109);
        value.put(-99999985, Void.class);
        value.put(0, activity);
        dispatcher.apply(value);
    }

    @Override
    public void setAdInteractionListener(u_2 listener) {
        SparseArray<Object> value = new SparseArray<>(3);
        //call setAdInteractionListener(u_2)
        value.put(-99999987, 210104);
        value.put(-99999985, Void.class);
        // Unlike the m0_2 listeners, this u_2 listener is wrapped in AdInteractionCallbackWrapper.
        value.put(0, new AdInteractionCallbackWrapper(listener));
        dispatcher.apply(value);
    }

    @Override
    public void setCanInterruptVideoPlay(boolean canInterrupt) {
        SparseArray<Object> value = new SparseArray<>(3);
        //call setCanInterruptVideoPlay(boolean)
        value.put(-99999987, 170101);
        value.put(-99999985, Void.class);
        // The boolean is autoboxed into a Boolean at key 0.
        value.put(0, canInterrupt);
        dispatcher.apply(value);
    }

    @Override
    public void setDislikeCallback(Activity activity, t_2.a_2 callback) {
        SparseArray<Object> value = new SparseArray<>(4);
        //call setDislikeCallback(Activity, t_2.a_2)
        value.put(-99999987, 140112);
        value.put(-99999985, Void.class);
        value.put(0, activity);
        // The Activity goes at key 0 and the callback at key 1, wrapped in DislikeCallbackWrapper.
        value.put(1, new DislikeCallbackWrapper(callback));
        dispatcher.apply(value);
    }

    @Override
    public void setDislikeDialog(d0_2 dislikeDialog) {
        SparseArray<Object> value = new SparseArray<>(6);
        //call setDislikeDialog(d0_2)
        value.put(-99999987, 140113);
        value.put(-99999985, Void.class);
        value.put(0, dislikeDialog);
        // As in getDislikeDialog(d0_2), dislikeDialog must be non-null because c() is called on it.
        value.put(1, Dispatchers.from(dislikeDialog.c()));
        dispatcher.apply(value);
    }

    @Override
    public void setDownloadListener(z_2 listener) {
        SparseArray<Object> value = new SparseArray<>(3);
        //call setDownloadListener(z_2)
        value.put(-99999987, 140108);
        value.put(-99999985, Void.class);
        // Download, draw-video, video-ad and reward listeners are each wrapped in their own
        // adapter class before sending.
        value.put(0, new DownloadListenerWrapper(listener));
        dispatcher.apply(value);
    }

    @Override
    public void setDrawVideoListener(e0_2.a_2 listener) {
        SparseArray<Object> value = new SparseArray<>(3);
        //call setDrawVideoListener(e0_2.a_2)
        value.put(-99999987, 170103);
        value.put(-99999985, Void.class);
        value.put(0, new DrawVideoListenerWrapper(listener));
        dispatcher.apply(value);
    }

    @Override
    public void setEasyPlayWidgetListener(m0_2.b_2 listener) {
        SparseArray<Object> value = new SparseArray<>(3);
        //call setEasyPlayWidgetListener(m0_2.b_2)
        value.put(-99999987, 140119);
        // Key order does not matter here: SparseArray keeps its keys sorted, so putting key 0
        // before -99999985 yields the same message as in the other methods.
        value.put(0, new EasyPlayWidgetListenerWrapper(listener));
        value.put(-99999985, Void.class);
        dispatcher.apply(value);
    }

    @Override
    public void setExpressRenderListener(m0_2.c_2 listener) {
        SparseArray<Object> value = new SparseArray<>(3);
        //call setExpressRenderListener(m0_2.c_2)
        value.put(-99999987, 140111);
        value.put(-99999985, Void.class);

        // A listener that also implements the mediation k_2 type is sent as a
        // MediationExpressRenderListenerWrapper with flag 1 at key 1. Any other listener, null
        // included since instanceof is false for null, goes as an ExpressRenderListenerWrapper
        // with flag 0.
        if (listener instanceof com.bytedance.sdk.openadsdk.mediation.ad.k_2) {
            value.put(0, new MediationExpressRenderListenerWrapper((com.bytedance.sdk.openadsdk.mediation.ad.k_2) listener));
            value.put(1, 1);
        } else {
            value.put(0, new ExpressRenderListenerWrapper(listener));
            value.put(1, 0);
        }
        dispatcher.apply(value);
    }

    @Override
    public void setPauseIcon(Bitmap icon, int iconSize) {
        SparseArray<Object> value = new SparseArray<>(4);
        //call setPauseIcon(Bitmap, int)
        value.put(-99999987, 170102);
        value.put(-99999985, Void.class);
        value.put(0, icon);
        // The icon size is boxed into an Integer at key 1; the bitmap at key 0 is passed as given.
        value.put(1, iconSize);
        dispatcher.apply(value);
    }

    @Override
    public void setPrice(Double price) {
        SparseArray<Object> value = new SparseArray<>(3);
        //call setPrice(Double)
        value.put(-99999987, 210103);
        value.put(-99999985, Void.class);
        value.put(0, price);
        dispatcher.apply(value);
    }

    @Override
    public void setVideoAdListener(f0_2.b_2 listener) {
        SparseArray<Object> value = new SparseArray<>(3);
        //call setVideoAdListener(f0_2.b_2)
        value.put(-99999987, 160101);
        value.put(-99999985, Void.class);
        value.put(0, new VideoAdListenerWrapper(listener));
        dispatcher.apply(value);
    }

    @Override
    public void setVideoRewardListener(f0_2.c_2 listener) {
        SparseArray<Object> value = new SparseArray<>(3);
        //call setVideoRewardListener(f0_2.c_2)
        value.put(-99999987, 160102);
        value.put(-99999985, Void.class);
        value.put(0, new VideoRewardListenerWrapper(listener));
        dispatcher.apply(value);
    }

    @Override
    public void showInteractionExpressAd(Activity activity) {
        SparseArray<Object> value = new SparseArray<>(3);
        //call showInteractionExpressAd(Activity)
        value.put(-99999987, 140115);
        value.put(-99999985, Void.class);
        value.put(0, activity);
        // The Activity goes at key 0 and the reply is discarded.
        dispatcher.apply(value);
    }

    @Override
    public void uploadDislikeEvent(String event) {
        SparseArray<Object> value = new SparseArray<>(3);
        //call uploadDislikeEvent(String)
        value.put(-99999987, 140118);
        value.put(-99999985, Void.class);
        // The event string is forwarded unchanged at key 0.
        value.put(0, event);
        dispatcher.apply(value);
    }

    @Override
    public void win(Double winData) {
        SparseArray<Object> value = new SparseArray<>(3);
        //call win(Double)
        value.put(-99999987, 210101);
        value.put(-99999985, Void.class);
        value.put(0, winData);
        dispatcher.apply(value);
    }
}
