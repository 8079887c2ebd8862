/*
 * Holds width, height and type as three public int fields.
 */
package com.gartelin.gartelinAd.request;

public class PictureReq
{
    public int w;
    public int h;
    public int type;
}
