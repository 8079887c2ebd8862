/*
 * Request data for the ad config fetch: pid, the city with any trailing 市 removed, and eid from
 * App.sEID.
 */
package com.gartelin.adsystem.base;

public class RequestAdConfig {
    public String pid;
    public String city; //城市
    public String eid;
}
