/*
 * Pairs a carousel time value with a chosen flag. A new instance starts with time 0 and unchosen.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

public class CarouselTimeBean {
    private int time;
    private boolean isChoose;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
