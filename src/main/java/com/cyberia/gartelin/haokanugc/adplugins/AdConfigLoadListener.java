/*
 * Callback contract for ad-config loading: success delivers the config list, failure an error code
 * and message, and requestPageId identifies the requesting page.
 */
package com.cyberia.gartelin.haokanugc.adplugins;

import com.cyberia.gartelin.haokanugc.adplugins.bean.ResponseBody_AdConfig;

import java.util.List;

public interface AdConfigLoadListener {
    void onAdLoadConfigSuccess(List<ResponseBody_AdConfig.AdConfigResult> adConfigList, boolean isRefresh, boolean isFromCache);
    void onAdLoadConfigFailed(int errCode, String eMsg, boolean isRefresh);

    int requestPageId();
}
