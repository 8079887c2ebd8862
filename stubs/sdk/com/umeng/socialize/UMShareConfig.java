// Stand-in for the Umeng share SDK (com.umeng.socialize), which no registry serves: the share and
// sign-in options of UMShareAPI.
package com.umeng.socialize;

public class UMShareConfig {
    private boolean needAuthOnGetUserInfo;

    /** Whether reading the user's info asks the platform for an authorisation first. */
    public UMShareConfig isNeedAuthOnGetUserInfo(boolean need) {
        needAuthOnGetUserInfo = need;
        return this;
    }

    public boolean isNeedAuthOnGetUserInfo() {
        return needAuthOnGetUserInfo;
    }
}
