// Stand-in for the ByteDance/Pangle ad SDK: TTFeedAd.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.Map;

import mediation.MediationManager;

/** A feed ad (TTFeedAd): its content, views, listeners and bidding. */
public interface f0_2 extends m0_2 {
    /** Stands in for TTFeedAd.CustomizeVideo. */
    interface a_2 {
    }

    /** Stands in for TTFeedAd.VideoAdListener. */
    interface b_2 {
    }

    /** Stands in for TTFeedAd.VideoRewardListener. */
    interface c_2 {
    }

    t_2 getDislikeDialog(Activity var1);

    void registerViewForInteraction(ViewGroup var1, View var2, m0_2.a_2 var3);

    t_2 getDislikeDialog(d0_2 var1);

    void registerViewForInteraction(ViewGroup var1, List<View> var2, List<View> var3, m0_2.a_2 var4);

    void registerViewForInteraction(ViewGroup var1, List<View> var2, List<View> var3, View var4, m0_2.a_2 var5);

    void registerViewForInteraction(ViewGroup var1, List<View> var2, List<View> var3, List<View> var4, View var5, m0_2.a_2 var6);

    void registerViewForInteraction(ViewGroup var1, List<View> var2, List<View> var3, List<View> var4, List<View> var5, View var6, m0_2.a_2 var7);

    void registerViewForInteraction(Activity var1, ViewGroup var2, List<View> var3, List<View> var4, List<View> var5, m0_2.a_2 var6, com.bytedance.sdk.openadsdk.mediation.ad.f_2 var7);

    void destroy();

    Bitmap getAdLogo();

    View getAdView();

    int getAdViewHeight();

    int getAdViewWidth();

    int getAppCommentNum();

    int getAppScore();

    int getAppSize();

    String getButtonText();

    h_2 getComplianceInfo();

    f0_2.a_2 getCustomVideo();

    String getDescription();

    i_2 getDislikeInfo();

    j_2 getDownloadStatusController();

    i0_2 getIcon();

    List<i0_2> getImageList();

    int getImageMode();

    int getInteractionType();

    Map<String, Object> getMediaExtraInfo();

    MediationManager getMediationManager();

    String getSource();

    String getTitle();

    i0_2 getVideoCoverImage();

    double getVideoDuration();

    void loss(Double var1, String var2, String var3);

    void render();

    void setActivityForDownloadApp(Activity var1);

    void setAdInteractionListener(u_2 var1);

    void setDislikeCallback(Activity var1, t_2.a_2 var2);

    void setDislikeDialog(d0_2 var1);

    void setDownloadListener(z_2 var1);

    void setEasyPlayWidgetListener(m0_2.b_2 var1);

    void setExpressRenderListener(m0_2.c_2 var1);

    void setPrice(Double var1);

    void setVideoAdListener(f0_2.b_2 var1);

    void setVideoRewardListener(f0_2.c_2 var1);

    void showInteractionExpressAd(Activity var1);

    void uploadDislikeEvent(String var1);

    void win(Double var1);
}
