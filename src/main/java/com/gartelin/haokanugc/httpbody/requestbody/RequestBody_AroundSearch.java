/*
 * Request fields for a nearby search: credentials, city, keywords, location, paging and radius.
 */
package com.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_AroundSearch {

    public String userId;
    public String token;
    public String city;
    public String keyWords;
    public String location;
    public int pageIndex;
    public int pageSize;
    public int radius;
}
