/*
 * Holds width, height and style ints plus a list of assets, each asset pairing an id with TextReq
 * and PictureReq fields.
 */
package com.gartelin.gartelinAd.request;

import java.util.List;

public class NativeReq
{
    public int w;
    public int h;
    public int style;
    public List<AssetReq> assets;

    public static class AssetReq
    {
        public int id;
        public TextReq text;
        public PictureReq pic; //Image Asset.
    }
}
