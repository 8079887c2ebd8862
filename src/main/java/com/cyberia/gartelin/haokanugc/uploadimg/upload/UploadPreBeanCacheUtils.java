/*
 * Process-wide holder for an upload's description text and chosen location, kept until cleared.
 * getInstance creates the single instance lazily with double-checked locking. Each save, get and
 * clear method only assigns, returns or nulls one field.
 */
package com.cyberia.gartelin.haokanugc.uploadimg.upload;

import com.cyberia.gartelin.haokanugc.bean.HkPoiItem;

@Deprecated
public class UploadPreBeanCacheUtils {

    /**
     * Created on the first getInstance call; being public, it can also be read or replaced
     * directly.
     */
    public static UploadPreBeanCacheUtils instance;
    //缓存的描述
    public String mUploadBeanDesc;
    //所选择的POI信息
    public HkPoiItem mHkPoiItem;

    public static UploadPreBeanCacheUtils getInstance() {
        if (instance == null) {
            synchronized (UploadPreBeanCacheUtils.class) {
                if (instance == null) {
                    instance = new UploadPreBeanCacheUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 缓存描述
     *
     * @param cacheUploadDesc
     */
    public void saveCacheUploadDesc(String cacheUploadDesc) {
        mUploadBeanDesc = cacheUploadDesc;
    }


    public String getCacheUploadDesc() {
        return mUploadBeanDesc;
    }

    public void clearCacheUploadDesc() {
        mUploadBeanDesc = null;
    }

    /**
     * 缓存所选的地理位置
     */
    public void saveCacheHkPoiItem(HkPoiItem hkPoiItem) {
        mHkPoiItem = hkPoiItem;
    }

    public HkPoiItem getCacheHkPoiItem() {
        return mHkPoiItem;
    }

    public void clearHkPoiItem() {
        mHkPoiItem = null;
    }

}
