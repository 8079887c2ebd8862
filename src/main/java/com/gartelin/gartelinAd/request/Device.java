package com.gartelin.gartelinAd.request;

public class Device
{
    public String ua;//The browser user agent string.

    public String make;//Device make (e.g.,"NIKE")
    public String model; //Device model (e.g.,"Admiral")
    public String os;//iOS or Android etc.
    public String osv; //os version number.e.g., "4.3" on Android
    public int h; //Screen size
    public int w;
    public int devicetype;
    public int carrier; //Carrier or ISP (e.g., "VERIZON") using MNC
    public int connectiontype;
    public String aidplain; //Google AdvertisingId.
    public String imeiplain; //Mobile device IMEI.
    public String macplain; //Mobile device MAC address (e.g., "00000000ffff").
    public int density;//	Display of pixels per inch,
}
