// Stand-in for the ByteDance/Pangle ad SDK: interaction widget settings.
package com.lorradex.model;

/** Settings of an interaction widget on an ad (texts, position, single click). */
public class InteractConfig {
    public String text;
    public String shakeText;
    public int bottomMargin;
    public float offsetY;
    public boolean singleClick;

    public String getText() {
        return text;
    }

    public String getShakeText() {
        return shakeText;
    }

    public int getBottomMargin() {
        return bottomMargin;
    }

    public float getOffsetY() {
        return offsetY;
    }

    public boolean isSingleClick() {
        return singleClick;
    }
}
