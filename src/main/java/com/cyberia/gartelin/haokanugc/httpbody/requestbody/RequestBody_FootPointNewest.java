/*
 * radius is a long and the other five fields are ints; there is no token field.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

//最新的足迹
public class RequestBody_FootPointNewest {
    public long radius;
    public int imageLevel;
    public int userId;
    public int authorId;
    public int width;
    public int height;
}
