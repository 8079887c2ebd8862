/*
 * Paged wallpaper request that also sends width, height and an imageLevel.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_TopWallpaper {
    public String userId;
    public String token;
    public int pageIndex;
    public int pageSize;
    public int    width;
    public int    height;
    public int    imageLevel;
}
