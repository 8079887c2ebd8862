/*
 * Item callback that also supplies the shared video player manager and takes requests to play a
 * given video item.
 */
package com.cyberia.gartelin.haokanugc.basedetailpage;

import com.cyberia.gartelin.manager.BigFlowViewPlayerManager;

public interface BaseItemVideoCallBack extends BaseItem0CallBack {
    public BigFlowViewPlayerManager getVideoManager();

    public void onClickItemToPlay(BaseItem0Video item0, boolean continuePlay);

}
