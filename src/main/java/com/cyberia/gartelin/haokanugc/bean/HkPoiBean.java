/*
 * Holds one place record as public string fields, with no logic.
 */
package com.cyberia.gartelin.haokanugc.bean;

public class HkPoiBean{
    public String id;
    public String name;
    public String address;
    public String location;
    public String pname;
    public String cityname;
    public String adname;

}
