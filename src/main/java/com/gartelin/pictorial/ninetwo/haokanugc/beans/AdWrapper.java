/*
 * Wraps one ad slot: a type code, a timestamp, and a payload from either the material ad source or
 * the web ad source, plus flags for shown, token expiry and load failure. Identity rests only on
 * the ad type and the timestamp, so hash collections look up and de-duplicate wrappers by those
 * two values.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import java.util.Objects;

public class  AdWrapper {
    /**
     * These flags are mutable state that callers toggle, and none of them takes part in equals or
     * hashCode.
     */
    private boolean isAdShowed;
    private boolean isAdTokenOut;
    private boolean loadedFailed;  //请求广告失败的
    public int mAdType; //广告类型1：素材广告；2：原图广告
    private long mStorageTime;//创建时的时间戳

    public int type;//广告类型
    public MaterialAdBean mMaterialAdBean;//素材广告返回
    public DetailPageBean mWorksPostAdBean;//web广告返回

    public boolean isAdShowed() {
        return isAdShowed;
    }

    public void setAdShowed(boolean adShowed) {
        isAdShowed = adShowed;
    }

    public boolean isAdTokenOut() {
        return isAdTokenOut;
    }

    public void setAdTokenOut(boolean adTokenOut) {
        isAdTokenOut = adTokenOut;
    }

    public long getStorageTime() {
        return mStorageTime;
    }

    public void setStorageTime(long creatTime) {
        this.mStorageTime = creatTime;
    }

    public int getAdType() {
        return mAdType;
    }

    public void setAdType(int adType) {
        this.mAdType = adType;
    }

    public MaterialAdBean getMaterialAdBean() {
        return mMaterialAdBean;
    }

    public void setMaterialAdBean(MaterialAdBean materialAdBean) {
        this.mMaterialAdBean = materialAdBean;
    }

    public DetailPageBean getWorksPostAdBean() {
        return mWorksPostAdBean;
    }

    public void setWorksPostAdBean(DetailPageBean worksPostAdBean) {
        this.mWorksPostAdBean = worksPostAdBean;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }
        AdWrapper wrapper = (AdWrapper) o;
        // Two wrappers with mAdType 1 and storage time 1000 are equal even when their payloads,
        // flags or the separate type field differ.
        return mStorageTime == wrapper.mStorageTime && mAdType == wrapper.mAdType;
    }

    @Override
    public int hashCode() {

        // Uses the same fields as equals. If mStorageTime or mAdType changes while the wrapper is
        // in a HashSet or is a HashMap key, it sits in the wrong bucket.
        return Objects.hash(mAdType, mStorageTime);
    }

    public boolean isLoadedFailed() {
        return loadedFailed;
    }

    public void setLoadedFailed(boolean loadedFailed) {
        this.loadedFailed = loadedFailed;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
