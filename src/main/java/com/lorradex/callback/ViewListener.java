package com.lorradex.callback;

import android.view.View;

import b.q0_2;

/**
 * 视图监听
 */
public interface ViewListener extends BaseCallback {
    void onScale(float width, float height);

    /**
     * Receives the originating view and tag, either of which may be null, plus an int type.
     */
    void onEvent(@q0_2 View view, @q0_2 String tag, int type);
}
