/*
 * A map cluster item for the footprint map, carrying a position, creation time, type, and either
 * an image URL or a drawable id, plus a flag for whether it has been loaded. Two dots are equal
 * when their group ids match, and the hash code is that group id, so hashed collections keep at
 * most one dot per group. Sorting puts newer dots first, because compareTo orders by creation time
 * in descending order. The position stays null until setLatLng is called, and getPosition returns
 * that same field.
 */
package com.cyberia.gartelin.haokanugc.usercenter.userfootpoint.bean;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;

public class ImageDot implements ClusterItem,Comparable<ImageDot>{
    public String name;
    public int mGroupId;
    private LatLng mLatLng;
    private long mCreateTime;

    private ImageDotType mImageDotType;
    private String imageUrl;
    private int drawableId;
    /**
     * Set and read by callers only; nothing in this class changes it.
     */
    private boolean mAlreadyLoaded;//已经加载过

    public boolean isAlreadyLoaded() {
        return mAlreadyLoaded;
    }

    public void setAlreadyLoaded(boolean alreadyLoaded) {
        mAlreadyLoaded = alreadyLoaded;
    }

    public ImageDotType getImageDotType() {
        return mImageDotType;
    }

    public void setImageDotType(ImageDotType imageDotType) {
        mImageDotType = imageDotType;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }

    public ImageDot(int groupId) {
        this.mGroupId=groupId;
    }

    @Override
    public LatLng getPosition() {
        return mLatLng;
    }

    /**
     * No title or snippet is supplied to the clustering library; both always return null.
     */
    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public String getSnippet() {
        return null;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getGroupId() {
        return mGroupId;
    }

    public void setGroupId(int groupId) {
        this.mGroupId = groupId;
    }

    public LatLng getLatLng() {
        return mLatLng;
    }

    public void setLatLng(LatLng latLng) {
        mLatLng = latLng;
    }

    public long getCreateTime() {
        return mCreateTime;
    }

    public void setCreateTime(long createTime) {
        mCreateTime = createTime;
    }

    @Override
    public boolean equals(Object obj) {
        // Only the group id is compared: two dots at different positions with the same group id
        // are equal. Any non-ImageDot falls back to identity equality.
        if(obj instanceof ImageDot){
            ImageDot mImageDot=(ImageDot)obj;
            if(this.mGroupId==mImageDot.mGroupId){
                return true;
            }else {
                return false;
            }
        }else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Matches equals, which also compares only mGroupId.
        return mGroupId;
    }

    @Override
    public int compareTo(ImageDot imageDot) {
        // Returns 1 when the other dot is newer. For example, this=1000 and other=2000 gives 1000
        // > 0, so this sorts after the newer dot.
        if(imageDot.getCreateTime()-this.getCreateTime()>0){
            return 1;
        }else if(imageDot.getCreateTime()-this.getCreateTime()<0){
            return -1;
        }else {
            return 0;
        }
    }
}
