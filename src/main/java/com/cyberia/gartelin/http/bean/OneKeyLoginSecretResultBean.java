package com.cyberia.gartelin.http.bean;

import com.cyberia.gartelin.http.bean.base.BaseResultBody;

/**
 * The app id and secret of the one-key sign-in service.
 */
public class OneKeyLoginSecretResultBean extends BaseResultBody {
    private String appId;
    private String appKey;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }
}
