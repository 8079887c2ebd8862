/*
 * Lets a caller obtain the FindVideoManager from whatever implements it.
 */
package com.cyberia.gartelin.haokanugc.find_v2;

/**
 *  提供FindVideoManager
 */
public interface FindViewVideoCallBack {
    FindVideoManager getVideoManager();

}
