/*
 * Callback that OnZoomTouchListener invokes when a pinch-zoom gesture ends.
 */
package com.cyberia.gartelin.haokanugc.bigimageflow;

public interface MyZoomCallBack {
    void onZoomComplete();
}
