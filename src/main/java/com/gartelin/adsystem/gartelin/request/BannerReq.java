package com.gartelin.adsystem.gartelin.request;

/**
 * Banner slot size; an unset int field stays 0, never null.
 */
public class BannerReq {
    public int w; //Width in device independent pixels (dp), Required
    public int h; //Height in device independent pixels (dp), Required
}
