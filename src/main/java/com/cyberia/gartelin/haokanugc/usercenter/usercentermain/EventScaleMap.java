package com.cyberia.gartelin.haokanugc.usercenter.usercentermain;

/**
 * Posted by the personal page when its header moves: the app bar state, the centre (px) of the
 * area left for the footprint map below it, the app bar height and the map area's height.
 */
public class EventScaleMap {
    private AppBarStateChangeListener.State state;
    private int centerX;
    private int centerY;
    private int viewHeight;
    private int validHeight;

    public AppBarStateChangeListener.State getState() {
        return state;
    }

    public void setState(AppBarStateChangeListener.State state) {
        this.state = state;
    }

    public int getCenterX() {
        return centerX;
    }

    public void setCenterX(int centerX) {
        this.centerX = centerX;
    }

    public int getCenterY() {
        return centerY;
    }

    public void setCenterY(int centerY) {
        this.centerY = centerY;
    }

    /** The app bar height. */
    public int getHeight() {
        return viewHeight;
    }

    public void setViewHeight(int viewHeight) {
        this.viewHeight = viewHeight;
    }

    /** The height of the area left for the map. */
    public int getMapviewHeight() {
        return validHeight;
    }

    public void setValidHeight(int validHeight) {
        this.validHeight = validHeight;
    }
}
