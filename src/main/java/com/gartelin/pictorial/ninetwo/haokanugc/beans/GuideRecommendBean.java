package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * A user recommended on the guide page; isSelected while ticked there.
 */
public class GuideRecommendBean {
    public String userId;
    public String userName;
    public String userUrl;
    public boolean isSelected;
}
