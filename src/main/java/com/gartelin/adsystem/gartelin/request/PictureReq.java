package com.gartelin.adsystem.gartelin.request;

/**
 * Image asset spec; type picks main image or icon.
 */
public class PictureReq {
    public int type;// Type of image element supported: 1 is 主图 2 is 图标icon
    public int w; //width for native ad in dp
    public int h; //height for native ad in dp
}
