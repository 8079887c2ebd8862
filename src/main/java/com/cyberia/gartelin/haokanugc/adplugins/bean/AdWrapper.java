/*
 * Holds one ad slot's state: the kind of ad, its payload and a storage timestamp. The payload is
 * either a material ad bean or a detail-page post bean. Flags record whether the ad was shown,
 * whether loading failed and whether its token ran out. Equality and hashing use only mAdType and
 * mStorageTime, so two wrappers with the same type and time match even when their payloads or
 * flags differ. Those two values should stay fixed while the wrapper is a key in a hash-based
 * collection.
 */
package com.cyberia.gartelin.haokanugc.adplugins.bean;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.http.bean.MaterialAdBean;

import java.util.Objects;

public class AdWrapper {

    private boolean isAdShowed;//标识广告是否播放过
    private boolean loadedFailed;//标识加载是否失败
    private boolean isAdTokenOut;
    public int mAdType;
    private long mStorageTime;
    public MaterialAdBean mMaterialAdBean;
    public DetailPageBean mWorksPostAdBean;
    /**
     * Kept apart from mAdType and plays no part in equals or hashCode.
     */
    public int type;


    public boolean isAdShowed() {
        return isAdShowed;
    }

    public void setAdShowed(boolean adShowed) {
        isAdShowed = adShowed;
    }

    public int getAdType() {
        return mAdType;
    }

    public void setAdType(int adType) {
        mAdType = adType;
    }

    public MaterialAdBean getMaterialAdBean() {
        return mMaterialAdBean;
    }

    public void setMaterialAdBean(MaterialAdBean materialAdBean) {
        mMaterialAdBean = materialAdBean;
    }

    public long getStorageTime() {
        return mStorageTime;
    }

    public void setStorageTime(long storageTime) {
        mStorageTime = storageTime;
    }

    public boolean isLoadedFailed() {
        return loadedFailed;
    }

    public void setLoadedFailed(boolean loadedFailed) {
        this.loadedFailed = loadedFailed;
    }

    public DetailPageBean getWorksPostAdBean() {
        return mWorksPostAdBean;
    }

    public void setWorksPostAdBean(DetailPageBean worksPostAdBean) {
        mWorksPostAdBean = worksPostAdBean;
    }

    public boolean isAdTokenOut() {
        return isAdTokenOut;
    }

    public void setAdTokenOut(boolean adTokenOut) {
        isAdTokenOut = adTokenOut;
    }

    @Override
    public boolean equals(Object obj) {
        if(this == obj){
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) return false;
        AdWrapper adWrapper = (AdWrapper)obj;
        // For example, type 2 stored at time 1000 equals any other wrapper with type 2 and time
        // 1000, whatever its material bean or shown flag.
        return mStorageTime == adWrapper.mStorageTime && mAdType == adWrapper.mAdType;
    }

    @Override
    public int hashCode() {
        return Objects.hash(mAdType, mStorageTime);
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
