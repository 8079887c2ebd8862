/*
 * Callback contract, extending BaseCallback, that reports view scaling by width and height plus
 * tagged, typed view events.
 */
package com.lorradex.callback;

import android.view.View;

import androidx.annotation.Nullable;

/**
 * 视图监听
 */
public interface ViewListener extends BaseCallback {
    void onScale(float width, float height);

    void onEvent(@Nullable View view, @Nullable String tag, int type);
}
