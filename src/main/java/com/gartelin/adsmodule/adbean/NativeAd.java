package com.gartelin.adsmodule.adbean;

import android.content.Context;

import com.gartelin.netmodule.basebeans.BaseResultBody;

import java.lang.ref.WeakReference;

import unnamed.AdReportListener;
import unnamed.DebugLog;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * One AppNext ad entry as returned by the server, plus helpers that report impressions and clicks.
 */
public class NativeAd extends BaseResultBody {
    private String bannerId;						//The Banner ID parameter
    private String campaignId;					//The Campaign Id parameter.
    private String placementId;					//The placement Id parameter.
    private String androidPackage;					//The Package name of the promoted application.
    private String categories;							//The category of the campaign.
    private String country;						//The Country code parameter.
    private String desc;								//The app description.
    private String domain;						//The app domain name.
    private String appSize;									//The size of this application.
    private String idx;										//Running index
    private String lurl;
    private String market_url;
    private String min_ecpm;
    private String pixelImp;							//The pixel that is fired to report the impression.
    private String sid;										//Session id.
    private String storeDownloads;						//The amount of store downloads.
    private String storeRating;							//The store rating.
    private String supportedVersion;			//The Minimum android version to support the campaign.
    private String targetedDevices;					//The device to target (Phones or Tablets).
    private String targetedOSver;					//The targeted OS version supported by this ad.
    private String title;								//The app title.
    private String revenueRate;
    private String revenueType;
    private String urlImg;							//The image that should be used for the application banner.
    private String urlImgWide;							//Wide image that can be used optionally for app-install ads.
    private String urlVideo;							//The low quality video URL.
    private String urlVideo30Sec;						//A 30 seconds low quality video URL.
    private String urlVideo30SecHigh;					//A 30 seconds high quality video URL.
    private String urlVideoHigh;						//The high quality video URL.
    private String urlApp;								//The URL that is reported when the ad is clicked.
    private String buttonText;
    private String campaignGoal;
    /**
     * Set once the impression pixel has been sent, so each instance reports its impression at most
     * once.
     */
    private boolean isReportImp;
    private transient WeakReference<AdReportListener> reportListener;

    public NativeAd() {
    }

    public AdReportListener getAdReportListener() {
        return reportListener == null ? null : reportListener.get();
    }

    /**
     * Keeps the WeakReference itself, so the listener is not held strongly here. Once the
     * reference is cleared, or if adListener is null, getAdReportListener returns null.
     */
    public void setAdListener(WeakReference<AdReportListener> adListener) {
        this.reportListener = adListener;
    }


    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public String getBannerId() {
        return bannerId;
    }

    public void setBannerId(String bannerId) {
        this.bannerId = bannerId;
    }

    public String getCampaignId() {
        return campaignId;
    }

    public void setCampaignId(String campaignId) {
        this.campaignId = campaignId;
    }

    public String getPlacementId() {
        return placementId;
    }

    public void setPlacementId(String placementId) {
        this.placementId = placementId;
    }


    public String getAndroidPackage() {
        return androidPackage;
    }

    public void setAndroidPackage(String androidPackage) {
        this.androidPackage = androidPackage;
    }

    public String getCategories() {
        return categories;
    }

    public void setCategories(String categories) {
        this.categories = categories;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public String getAppSize() {
        return appSize;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getIdx() {
        return idx;
    }

    public void setIdx(String idx) {
        this.idx = idx;
    }

    public String getLurl() {
        return lurl;
    }

    public void setLurl(String lurl) {
        this.lurl = lurl;
    }

    public String getMarket_url() {
        return market_url;
    }

    public void setMarket_url(String market_url) {
        this.market_url = market_url;
    }

    public String getMin_ecpm() {
        return min_ecpm;
    }

    public void setMin_ecpm(String min_ecpm) {
        this.min_ecpm = min_ecpm;
    }

    public String getPixelImp() {
        return pixelImp;
    }

    public void setPixelImp(String pixelImp) {
        this.pixelImp = pixelImp;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getStoreDownloads() {
        return storeDownloads;
    }

    public void setStoreDownloads(String storeDownloads) {
        this.storeDownloads = storeDownloads;
    }

    public String getStoreRating() {
        return storeRating;
    }

    public void setStoreRating(String storeRating) {
        this.storeRating = storeRating;
    }

    public String getSupportedVersion() {
        return supportedVersion;
    }

    public void setSupportedVersion(String supportedVersion) {
        this.supportedVersion = supportedVersion;
    }

    public String getTargetedDevices() {
        return targetedDevices;
    }

    public void setTargetedDevices(String targetedDevices) {
        this.targetedDevices = targetedDevices;
    }

    public String getTargetedOSver() {
        return targetedOSver;
    }

    public void setTargetedOSver(String targetedOSver) {
        this.targetedOSver = targetedOSver;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrlImg() {
        return urlImg;
    }

    public void setUrlImg(String urlImg) {
        this.urlImg = urlImg;
    }

    public String getUrlImgWide() {
        return urlImgWide;
    }

    public void setUrlImgWide(String urlImgWide) {
        this.urlImgWide = urlImgWide;
    }

    public String getUrlVideo() {
        return urlVideo;
    }

    public void setUrlVideo(String urlVideo) {
        this.urlVideo = urlVideo;
    }

    public String getUrlVideoHigh() {
        return urlVideoHigh;
    }

    public void setUrlVideoHigh(String urlVideoHigh) {
        this.urlVideoHigh = urlVideoHigh;
    }

    public String getUrlApp() {
        return urlApp;
    }

    public void setUrlApp(String urlApp) {
        this.urlApp = urlApp;
    }

    public String getButtonText() {
        return buttonText;
    }

    public void setButtonText(String buttonText) {
        this.buttonText = buttonText;
    }

    public String getUrlVideo30Sec() {
        return urlVideo30Sec;
    }

    public void setUrlVideo30Sec(String urlVideo30Sec) {
        this.urlVideo30Sec = urlVideo30Sec;
    }

    public String getUrlVideo30SecHigh() {
        return urlVideo30SecHigh;
    }

    public void setUrlVideo30SecHigh(String urlVideo30SecHigh) {
        this.urlVideo30SecHigh = urlVideo30SecHigh;
    }

    public String getCampaignType() {
        return campaignType;
    }

    public void setCampaignType(String campaignType) {
        this.campaignType = campaignType;
    }

    public String getCampaignGoal() {
        return campaignGoal;
    }

    public void setCampaignGoal(String campaignGoal) {
        this.campaignGoal = campaignGoal;
    }

    public String getRevenueType() {
        return revenueType;
    }

    public void setRevenueType(String revenueType) {
        this.revenueType = revenueType;
    }

    public String getRevenueRate() {
        return revenueRate;
    }

    public void setRevenueRate(String revenueRate) {
        this.revenueRate = revenueRate;
    }

    private String campaignType;                 //The campaign type.

    //上报广告展示、点击
    public void reportAdImp() {
        // The flag is set as soon as the request thread starts, whatever the outcome. A failed
        // impression request is therefore never retried for this instance.
        if (!isReportImp) {
            reportAdImpOrClick(pixelImp);
            isReportImp = true;
        }

    }

    /**
     * Fire-and-forget: each call starts a new thread, and the caller returns at once. The response
     * body is only logged. Any exception, including one from a null or malformed URL, is printed
     * on that thread and never reaches the caller.
     */
    public static void reportAdImpOrClick(String reportUrl) {
        new Thread(() -> {
            try {
                DebugLog.log("HkAdLoad-NativeAd", "reportAd url: " + reportUrl + ", response: "
                        + new OkHttpClient().newCall(new Request.Builder().url(reportUrl).build()).execute().body().string());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Unlike impressions, clicks are not deduplicated. Every call sends another request.
     */
    public void reportAdClicked() {
        // String.replace removes every "&s2s=1" occurrence. For example, "x?a=1&s2s=1&b=2" becomes
        // "x?a=1&b=2". A null urlApp throws NullPointerException here, on the caller's thread.
        String reportUrl = urlApp.replace("&s2s=1", "");
        reportAdImpOrClick(reportUrl);
    }

}
