/*
 * Plain holder for an album card inserted into a story list: id, name, description, image URLs, a
 * follow value and a used flag. Each field is read and written only through getters and setters,
 * with no checks.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import java.util.List;

public class StoryInsertCardBean{
    private int albumId;
    private String albumName;
    private String albumDesc;
    private List<String> imageList;
    /**
     * Kept as an int rather than a boolean; nothing in this class limits or interprets its values.
     */
    private int isFollow;
    private boolean userUsed;

    public int getAlbumId() {
        return albumId;
    }

    public String getAlbumDesc() {
        return albumDesc;
    }

    public String getAlbumName() {
        return albumName;
    }

    public List<String> getImageList() {
        return imageList;
    }

    public int getIsFollow() {
        return isFollow;
    }

    public boolean isUserUsed() {
        return userUsed;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setAlbumDesc(String albumDesc) {
        this.albumDesc = albumDesc;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    /**
     * Stores the given list itself, so later changes by the caller show through getImageList.
     */
    public void setImageList(List<String> imageList) {
        this.imageList = imageList;
    }

    public void setIsFollow(int isFollow) {
        this.isFollow = isFollow;
    }

    public void setUserUsed(boolean userUsed) {
        this.userUsed = userUsed;
    }
}
