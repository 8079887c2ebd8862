package com.cyberia.gartelin.foundation.refresh.wrapper;

import android.annotation.SuppressLint;
import android.view.View;

import com.cyberia.gartelin.foundation.refresh.simple.SimpleComponent;

import unnamed.IRefreshHeader;

/**
 * is header view
 */
@SuppressLint("ViewConstructor")
public class RefreshHeaderWrapper extends SimpleComponent implements IRefreshHeader {
    /**
     * Takes the view to show as the header. There is no inflation constructor, so create it in
     * code.
     */
    public RefreshHeaderWrapper(View wrapper) {
        super(wrapper);
    }
}
