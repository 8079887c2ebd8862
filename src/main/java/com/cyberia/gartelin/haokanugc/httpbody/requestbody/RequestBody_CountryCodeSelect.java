/*
 * Carries only pageIndex and pageSize, both ints that default to 0.
 */
package com.cyberia.gartelin.haokanugc.httpbody.requestbody;

public class RequestBody_CountryCodeSelect {
    public int pageIndex;
    public int pageSize;
}
