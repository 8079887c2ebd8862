/*
 * Carries the details of a saved group, with its text, album ids, an int authority and location
 * data made of coordinates, address, province, city, county and place title, all set through
 * setters after the no-argument constructor.
 */
package com.gartelin.pictorial.ninetwo.events;

public class EventSaveSuccess {
    /**
     * groupId and content start null and authority starts at 0, while every other string starts
     * empty, so a reader gets an empty string, not null, for location or album fields that were
     * never set.
     */
    private String groupId;
    private String content;
    private String albumIds = "";
    private int authority;
    private String lanlon = "";
    private String addr = "";
    private String province = "";
    private String city = "";
    private String county = "";
    private String poiTitle = "";

    public String getAddr() {
        return addr;
    }

    public String getAlbumIds() {
        return albumIds;
    }

    public int getAuthority() {
        return authority;
    }

    public String getCity() {
        return city;
    }

    public String getContent() {
        return content;
    }

    public String getCounty() {
        return county;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getLanlon() {
        return lanlon;
    }

    public String getPoiTitle() {
        return poiTitle;
    }

    public String getProvince() {
        return province;
    }

    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setAlbumIds(String albumIds) {
        this.albumIds = albumIds;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setCounty(String county) {
        this.county = county;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public void setLanlon(String lanlon) {
        // Like the other setters, this stores whatever is passed, null included, replacing the
        // empty default.
        this.lanlon = lanlon;
    }

    public void setPoiTitle(String poiTitle) {
        this.poiTitle = poiTitle;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
