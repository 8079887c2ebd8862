package com.cyberia.gartelin.haokanugc.usercenter.userfootpoint;

/**
 * One foot point on the map: the post (group id) it stands for, its picture, where it was taken
 * and when. Sorted newest first; the dot id keys it in the marker map.
 */
public class DotInfo implements Comparable<DotInfo> {
    private String dotId;
    private double dotLat;
    private double dotLon;
    private String imageUrl;
    private int groupId;
    private long createTime;

    public String getDotId() {
        return dotId;
    }

    public void setDotId(String dotId) {
        this.dotId = dotId;
    }

    public double getDotLat() {
        return dotLat;
    }

    public void setDotLat(double dotLat) {
        this.dotLat = dotLat;
    }

    public double getDotLon() {
        return dotLon;
    }

    public void setDotLon(double dotLon) {
        this.dotLon = dotLon;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    @Override
    public int compareTo(DotInfo other) {
        return Long.compare(other.createTime, createTime);
    }
}
