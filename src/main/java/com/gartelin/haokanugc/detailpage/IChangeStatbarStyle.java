/*
 * Lets a caller tell the implementer whether the recommend page should go full screen.
 */
package com.gartelin.haokanugc.detailpage;

public interface IChangeStatbarStyle {
    void setRecommendPageFullScreen(boolean isFull);
}
