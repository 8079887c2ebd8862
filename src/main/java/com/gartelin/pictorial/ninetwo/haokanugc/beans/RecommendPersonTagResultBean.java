package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import java.util.List;

/**
 * Not Parcelable itself; only the images in groupList can cross a parcel.
 */
public class RecommendPersonTagResultBean {
    public int count;
    public int targetType;
    public int isFollowed;
    public String recommReason;
    public String targetId;
    public String targetName;
    public String targetUrl;
    public String vType;
    public List<RecommendPersonTagResultImage> groupList;
}
