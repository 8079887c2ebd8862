/*
 * Callbacks for loading one ad: success gives a code, the config detail and the AdWrapper, and
 * failure gives an error text, code and detail. Implementers also supply their page config and an
 * index.
 */
package com.cyberia.gartelin.haokanugc.adplugins;

import com.cyberia.gartelin.haokanugc.adplugins.bean.ResponseBody_AdConfig;

//广告加载监听
public interface AdsManagerListener {
    //成功后回调
    void onAdLoadCompleted(int code, ResponseBody_AdConfig.AdInfoDetail result, AdWrapper adWrapper);
    //失败后回调
    void onAdLoadFailed(String errorInfo, int code, ResponseBody_AdConfig.AdInfoDetail detail);

    ResponseBody_AdConfig.AdConfigResult getAdConfigResult();

    int requestIndex();
}
