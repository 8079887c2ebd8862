package com.gartelin.adsystem.gartelin.request;

/**
 * Device fields of a bid request. Int fields default to 0 when unset, so a 0 carrier or
 * connectiontype reads the same as missing.
 */
public class Device {
    public int devicetype;//device type
    public String make; //Device make, for example: "Apple".
    public String osv; //Operating system version. Ex: "4.1", "6.0.1", "5.1.1", "8.3"
    public String model; //Device model, for example: "iPhone"
    public String os; //Device operation system, Required. Ex: "Android", "iPhone"
    public String ua;//User Agent
    public int carrier; //Mobile carrier
    public int connectiontype; //The received device is 2G, 3G, 4G, or WiFi
    public String imeiplain; //Device IMEI
    public String aidplain; //Android Id
    public String macplain; //Mac address
    public int density; //Device density
    public int w; //Display width as specifed in pixels or density-independent
    public int h; //Display height as specifed in pixels or density-independent
}
