/*
 * Extends the video item callback so an item can replace the ad wrapper at a position and read the
 * ad config and all entries.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;

import com.cyberia.gartelin.haokanugc.adplugins.AdWrapper;
import com.cyberia.gartelin.haokanugc.adplugins.bean.ResponseBody_AdConfig;
import com.cyberia.gartelin.haokanugc.bean.DetailPageBean;

import java.util.List;

public interface BaseItemAdWrapperCallback extends BaseItemVideoCallBack {
    public void updateAdWrapper(int position, AdWrapper nextAdWrapper);

    public ResponseBody_AdConfig.AdConfigResult getItemAdConfigResult();

    public List<DetailPageBean> getAllData();
}
