/*
 * Pairs a carousel mode label with a flag for whether it is the chosen option. Both are set in the
 * constructor and can be changed later through setters.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.beans;

public class CarouselModeBean {
    private String mode;
    private boolean isChoose;

    public CarouselModeBean(String mode, boolean isChoose) {
        this.mode = mode;
        this.isChoose = isChoose;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }
}
