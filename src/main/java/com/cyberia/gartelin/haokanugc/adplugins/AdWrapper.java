/*
 * Holds one ad with its display state: flags for shown, failed and invalid, a storage time, an int
 * type, the AdType, and a MaterialAdBean or DetailPageBean payload. Identity for sets and maps
 * rests only on the AdType and the storage time.
 */
package com.cyberia.gartelin.haokanugc.adplugins;

import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;
import com.cyberia.gartelin.http.bean.MaterialAdBean;

import java.util.Objects;

public class AdWrapper {
    public boolean isAdShowed;//广告是否已经展示
    public long mStorageTime;
    public boolean loadedFailed;
    public boolean isAdTokenOut;//是否已经无效了
    public int type;
    public AdType mAdType;

    public MaterialAdBean mMaterialAdBean;

    // WorkPost
    public DetailPageBean mWorksPostAdBean;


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

    public AdType getAdType() {
        return mAdType;
    }

    public void setAdType(AdType adType) {
        this.mAdType = adType;
    }

    public long getStorageTime() {
        return mStorageTime;
    }

    public void setStorageTime(long mStorageTime) {
        this.mStorageTime = mStorageTime;
    }
    public boolean isLoadedFailed() {
        return loadedFailed;
    }

    public void setLoadedFailed(boolean loadedFailed) {
        this.loadedFailed = loadedFailed;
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * Two wrappers are equal when they have exactly the same class, the same mAdType and the same
     * mStorageTime. Flags, type and beans are ignored, so a shown and an unshown wrapper of one
     * AdType, both stored at time 1000, are equal. A subclass instance never equals an AdWrapper.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (AdWrapper.class == obj.getClass()) {
            AdWrapper info = (AdWrapper) obj;
            return (this.mStorageTime == info.mStorageTime) && (this.mAdType == info.mAdType);
        }
        return false;
    }

    /**
     * Hashes the same two fields that equals compares, so equal wrappers land in the same HashSet
     * or HashMap bucket. Changing mAdType or mStorageTime after insertion would leave the entry in
     * a bucket where lookups no longer find it.
     */
    @Override
    public int hashCode() {
        return Objects.hash(mAdType, mStorageTime);
    }
}
