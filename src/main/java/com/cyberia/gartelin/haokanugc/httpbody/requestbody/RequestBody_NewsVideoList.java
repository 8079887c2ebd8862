/*
 * Holds int id, size and pageSize fields, with imageLevel as a string.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_NewsVideoList {
    public int userId;
    public int lastId;
    public int width, height;
    public int pageSize;
    public String imageLevel;
}
