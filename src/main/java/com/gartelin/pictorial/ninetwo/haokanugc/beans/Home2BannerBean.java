/*
 * Plain holder for one banner: image width and height, image and skip URLs, a skip type, and the
 * name, title and content text. It has no logic and is not Parcelable, and Home2Bean keeps a list
 * of these in banner.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

public class Home2BannerBean {

    private int width;
    /**
     * The accessors getHight and setHight take their names from this field. Renaming it changes
     * them, and it also changes any mapping that goes by field name.
     */
    private int hight;
    /**
     * The int is stored as given, and nothing here maps its values to behaviour.
     */
    private int skipType;
    private String imageUrl;
    private String skipUrl;
    private String bannerName;
    private String title;
    private String content;

    public String getBannerName() {
        return bannerName;
    }

    public String getContent() {
        return content;
    }

    public int getHight() {
        return hight;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public int getSkipType() {
        return skipType;
    }

    public String getSkipUrl() {
        return skipUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getWidth() {
        return width;
    }

    public void setBannerName(String bannerName) {
        this.bannerName = bannerName;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setHight(int hight) {
        this.hight = hight;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setSkipType(int skipType) {
        this.skipType = skipType;
    }

    public void setSkipUrl(String skipUrl) {
        this.skipUrl = skipUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
