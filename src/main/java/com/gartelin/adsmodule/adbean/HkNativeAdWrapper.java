/*
 * Holds one native ad object of any type with its network type, a shown flag and the time from
 * which its cache age counts. isExpired measures that age against the shared MaxCacheTime, so
 * callers must set the effective time when they store the ad. Impression and click reports reach
 * the ad only when it is a NativeAd.
 */
package com.gartelin.adsmodule.adbean;

public class HkNativeAdWrapper<T> {
    public static final int AD_TYPE_APP_NEXT = 1;
    public static final int AD_TYPE_AD_MANAGER = 2;

    /**
     * Static and mutable, so changing it changes the expiry limit for every wrapper at once.
     */
    public static long MaxCacheTime = 60 * 60 * 1000; // 1个小时

    private T mNativeAd;
    private int type; // 广告类型
    private boolean isAdShowed;
    private long effectiveTime; // 广告生效时的时间戳，用于判断是否过期

    public long getEffectiveTime() {
        return effectiveTime;
    }

    public void setEffectiveTime(long effectiveTime) {
        this.effectiveTime = effectiveTime;
    }

    public boolean isAdShowed() {
        return isAdShowed;
    }

    public void setAdShowed(boolean adShowed) {
        isAdShowed = adShowed;
    }

    public void setNativeAd(T mAppbrainBannerAd) {
        this.mNativeAd = mAppbrainBannerAd;
    }

    public T getNativeAd() {
        return mNativeAd;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public boolean isExpired() {
        // Uses strictly greater than, so an ad exactly one hour old still counts as valid. If
        // effectiveTime is left at 0, the ad is treated as expired.
        return System.currentTimeMillis() - getEffectiveTime() > MaxCacheTime;
    }

    public void reportAdClicked() {
        if (mNativeAd instanceof NativeAd) {
            ((NativeAd) mNativeAd).reportAdClicked();
        }
    }

    public void reportAdImp() {
        // Sets the flag before the type check, so the wrapper is marked shown even when the ad is
        // not a NativeAd.
        setAdShowed(true);
        if (mNativeAd instanceof NativeAd) {
            ((NativeAd) mNativeAd).reportAdImp();
        }
    }
}
