package com.gartelin.pictorial.ninetwo.haokanugc.beans;

/**
 * The user's carousel setting: the interval in minutes and the order mode ("4" when unset).
 */
public class CarouselConfigBean {
    private int time;
    private String order;

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public String getOrder() {
        return order;
    }

    public void setOrder(String order) {
        this.order = order;
    }
}
