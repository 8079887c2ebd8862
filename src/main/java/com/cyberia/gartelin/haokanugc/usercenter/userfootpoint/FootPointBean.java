/*
 * Plain mutable data holder whose public fields are set and read directly, with no validation or
 * defaults beyond Java's zero and null. toString prints all eight fields, quoting the string ones,
 * so a null string field shows as 'null'.
 */
package com.cyberia.gartelin.haokanugc.usercenter.userfootpoint;

public class FootPointBean {
    public int groupId;
    public long createTime;
    public String createUser;
    public String imageUrl;
    public String lanlon;
    public String shootXY;
    public String poiTitle;
    public int imageCount;

    @Override
    public String toString() {
        return "FootPointBean{" +
                "groupId=" + groupId +
                ", createTime=" + createTime +
                ", createUser='" + createUser + '\'' +
                ", imageUrl='" + imageUrl + '\'' +
                ", lanlon='" + lanlon + '\'' +
                ", shootXY='" + shootXY + '\'' +
                ", poiTitle='" + poiTitle + '\'' +
                ", imageCount=" + imageCount +
                '}';
    }
}
