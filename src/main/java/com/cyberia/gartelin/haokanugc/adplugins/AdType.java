/*
 * Ad kinds stored in AdWrapper.mAdType and compared by its equals.
 */
package com.cyberia.gartelin.haokanugc.adplugins;

public enum AdType {
    ADMOB,
    FACEBOOK,
    WORKSPOST,//工作的贴子
    MATERIALDIRECT,//素材直投
    NONE;
}
