/*
 * Holds a width and a height as two public int fields.
 */
package com.gartelin.gartelinAd.request;

public class BannerReq
{
    public int w;
    public int h;
}
