/*
 * Header counterpart of the footer wrapper: any supplied view becomes a RefreshHeader, and
 * SimpleComponent supplies the behaviour for the wrapped view.
 */
package com.cyberia.gartelin.foundation.refresh.wrapper;

import android.annotation.SuppressLint;
import android.view.View;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import com.scwang.smart.refresh.layout.api.RefreshHeader;

/**
 * is header view
 */
@SuppressLint("ViewConstructor")
public class RefreshHeaderWrapper extends SimpleComponent implements RefreshHeader {
    public RefreshHeaderWrapper(View wrapper) {
        super(wrapper);
    }
}
