/*
 * Extends DetailPageBean with an int subscription flag, isSub, held through a getter and setter.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

public class DetailPageBeanPersonalWallpaper extends 	DetailPageBean {
    private int isSub; //是否已经订阅

    public int getIsSub() {
        return isSub;
    }

    public void setIsSub(int isSub) {
        this.isSub = isSub;
    }
}
