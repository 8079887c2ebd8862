/*
 * Paged place search by keyWords within a city, with a location string and an int radius.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_SearchPoi {
    public String userId;
    public String token;
    public String city;
    public int pageIndex;
    public int pageSize;
    public String keyWords;
    public String location;
    public int radius;
}
