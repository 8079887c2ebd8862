/*
 * Base for third-party ad data, holding one public ad id with accessors.
 */
package com.cyberia.gartelin.haokanugc.adplugins.adwrapper;

/**
 * @Des 底层第3方广告数据的封装类的基类。 例如：admob
 */
public class BaseAdBean {

    public String adId;

    public String getAdId() {
        return adId;
    }

    public void setAdId(String adId) {
        this.adId = adId;
    }

}
