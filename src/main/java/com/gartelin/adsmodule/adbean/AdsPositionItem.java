/*
 * Plain record for one ad slot: its position, click mode flag, ad network type and ad unit id.
 */
package com.gartelin.adsmodule.adbean;

public class AdsPositionItem {
    public int index;
    public int isFullClick;
    public int type; // 1. AppNext 2.AdManager
    public String adId;

    public String getMapKey() {
        // Joins type and id with an underscore, so type 2 with id "x" gives "2_x".
        return type + "_" + adId;
    }

    @Override
    public String toString() {
        return "AdsPositionItem{" +
                "index=" + index +
                ", isFullClick=" + isFullClick +
                ", type=" + type +
                ", adId='" + adId + '\'' +
                '}';
    }
}
