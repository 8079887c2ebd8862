package com.cyberia.gartelin.http.bean;

/**
 * One image of a guide-page publish with the photo facts of its file and the place it was taken.
 */
public class LittleUploadBean {
    public String coverFileName;
    /** "2" marks a magazine photo. */
    public String flag;
    /** The work's type (photo, video) as text. */
    public String workType;
    public int coverW;
    public int coverH;
    public String shootaddr;
    public String shootXY;
    public String cameraInfo;
    public String aperture;
    public String shutter;
    public String iso;
    public String focalLength;
    public String shootTime;
    public String lanlon;
    public String addr;
    public String poiTitle;
    public String country;
    public String province;
    public String city;
    public String county;
}
