/*
 * Holds one subscription card: image, click, video and show URLs, a count, title and subtitle,
 * author, album and group ids, int flags for subscribed and live state, a name, up and down names,
 * and an image type string. Every field is private and has a plain getter and setter with no
 * checks or conversions. It has no logic, and HomeSubscribeCardResponseBean carries a list of
 * these. The accessors are listed alphabetically rather than in field order.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

public class HomeSubscribeCardBean {

    /**
     * URLs are kept as raw strings, and nothing here checks or parses them.
     */
    private String imageUrl;
    private String clickUrl;
    private String videoUrl;
    /**
     * num is stored as given, with no range check.
     */
    private int num;
    private String title;
    private String subTitle;
    private int authorId;
    /**
     * isSubscribe and isLive are ints rather than booleans. Their setters accept any value, and
     * this class never reads them.
     */
    private int isSubscribe;
    private int albumId;
    private String name;
    private int isLive;
    private String showUrl;
    private String upName;
    private String downName;
    private int groupId;
    /**
     * imageType is free text, not a fixed set of values.
     */
    private String imageType;

    public int getAlbumId() {
        return albumId;
    }

    public int getAuthorId() {
        return authorId;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public String getDownName() {
        return downName;
    }

    public int getGroupId() {
        return groupId;
    }

    public String getImageType() {
        return imageType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getIsLive() {
        return isLive;
    }

    public int getIsSubscribe() {
        return isSubscribe;
    }

    public String getName() {
        return name;
    }

    public int getNum() {
        return num;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public String getUpName() {
        return upName;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public void setDownName(String downName) {
        this.downName = downName;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setIsLive(int isLive) {
        this.isLive = isLive;
    }

    public void setIsSubscribe(int isSubscribe) {
        this.isSubscribe = isSubscribe;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setUpName(String upName) {
        this.upName = upName;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }
}
