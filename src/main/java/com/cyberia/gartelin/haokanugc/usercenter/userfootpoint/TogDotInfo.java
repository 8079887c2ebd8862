package com.cyberia.gartelin.haokanugc.usercenter.userfootpoint;

import android.graphics.Point;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

/**
 * A cluster of foot points drawn as one marker: its centre (the screen point and position of its
 * first dot), the markers and dots it gathers, and how many.
 */
public class TogDotInfo {
    private final Point centerPoint;
    private final LatLng centerLatLng;
    private final List<Marker> mClusterItems = new ArrayList<>();
    private final List<DotInfo> mDotInfoList = new ArrayList<>();
    private int dotCount;

    public TogDotInfo(Point centerPoint, LatLng centerLatLng) {
        this.centerPoint = centerPoint;
        this.centerLatLng = centerLatLng;
    }

    public Point getCenterPoint() {
        return centerPoint;
    }

    public LatLng getCenterLatLng() {
        return centerLatLng;
    }

    public void addClusterItem(Marker marker) {
        mClusterItems.add(marker);
    }

    public List<Marker> getmClusterItems() {
        return mClusterItems;
    }

    public void addDotInfoItem(DotInfo dotInfo) {
        mDotInfoList.add(dotInfo);
    }

    public List<DotInfo> getmDotInfoList() {
        return mDotInfoList;
    }

    public int getDotCount() {
        return dotCount;
    }

    public void setDotCount(int dotCount) {
        this.dotCount = dotCount;
    }
}
