/*
 * Plain holder for one recommended album: id, score, name and cover URL list, reached only through
 * accessors.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

import java.util.List;

public class SubscribeAlbumRecommendBean{
    /**
     * An int here, while SubscribeAlbumDetailBean keeps albumId as a String, so moving a value
     * between the two needs a conversion.
     */
    private int albumId;
    private double score;
    private String albumName;
    private List<String> coverList;

    public int getAlbumId() {
        return albumId;
    }

    public double getScore() {
        return score;
    }

    public String getAlbumName() {
        return albumName;
    }

    public List<String> getCoverList() {
        return coverList;
    }

    public void setAlbumId(int albumId) {
        this.albumId = albumId;
    }

    public void setScore(double score) {
        this.score = score;
    }

    public void setAlbumName(String albumName) {
        this.albumName = albumName;
    }

    public void setCoverList(List<String> coverList) {
        this.coverList = coverList;
    }
}
