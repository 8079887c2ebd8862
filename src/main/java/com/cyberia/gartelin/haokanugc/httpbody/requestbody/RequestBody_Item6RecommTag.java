/*
 * Holds a type string, an int width, and the token and userId strings.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

//发现频道--获取频道设置的数据
public class RequestBody_Item6RecommTag {
    public String type;
    public int width;

    public String token;
    public String userId;
}
