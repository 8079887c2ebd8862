package com.gartelin.adsystem.gartelin.request;

import java.util.List;

public class NativeReq {
    public int w; //width for native ad in dp
    public int h; //height for native ad in dp
    public int style; //Style of native ad：1 is 图片；2 is 文字

    public List<AssetReq> assets;//Asset that is requested for the ad.
    /**
     * Asset id uses the same codes as style: 1 image, 2 text.
     */
    public static class AssetReq{
        public int id; //图片：1
                        //文字：2

        public PictureReq pic;
        public TextReq text;
    }
}
