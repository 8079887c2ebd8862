/*
 * Wraps an existing view as a footer for the SmartRefreshLayout library by handing it to
 * SimpleComponent and adding the RefreshFooter interface.
 */
package com.cyberia.gartelin.foundation.refresh.wrapper;

import android.annotation.SuppressLint;
import android.view.View;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;

import com.scwang.smart.refresh.layout.api.RefreshFooter;

@SuppressLint("ViewConstructor")
public class RefreshFooterWrapper extends SimpleComponent implements RefreshFooter {

    public RefreshFooterWrapper(View wrapper) {
        super(wrapper);
    }
}
