package unnamed;

/**
 * Posted after a published work was edited and saved (text, who can see it, albums, location);
 * the lists that show the work copy these into their bean.
 */
public class WallpaperUpdateEvent {
    private String groupId;
    private String content;
    private int authority;
    private String albumIds;
    private String latlong;
    private String address;
    private String province;
    private String city;
    private String county;
    private String poiTitle;

    public String getGroupId() { return groupId; }
    public void setGroupId(String groupId) { this.groupId = groupId; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public int getAuthority() { return authority; }
    public void setAuthority(int authority) { this.authority = authority; }
    public String getAlbumIds() { return albumIds; }
    public void setAlbumIds(String albumIds) { this.albumIds = albumIds; }
    public String getLatlong() { return latlong; }
    public void setLatlong(String latlong) { this.latlong = latlong; }
    public String getAddress() { return address; }
    public void setAddress(String address) { this.address = address; }
    public String getProvince() { return province; }
    public void setProvince(String province) { this.province = province; }
    public String getCity() { return city; }
    public void setCity(String city) { this.city = city; }
    public String getCounty() { return county; }
    public void setCounty(String county) { this.county = county; }
    public String getPoiTitle() { return poiTitle; }
    public void setPoiTitle(String poiTitle) { this.poiTitle = poiTitle; }
}
