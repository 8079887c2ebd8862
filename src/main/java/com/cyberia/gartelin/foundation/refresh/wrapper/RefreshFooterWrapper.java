package com.cyberia.gartelin.foundation.refresh.wrapper;

import android.annotation.SuppressLint;
import android.view.View;

import com.cyberia.gartelin.foundation.refresh.simple.SimpleComponent;

import unnamed.IRefreshFooter;

/**
 * Wraps an existing view as a refresh footer. It has no XML inflation constructor, so it can only
 * be built in code.
 */
@SuppressLint("ViewConstructor")
public class RefreshFooterWrapper extends SimpleComponent implements IRefreshFooter {

    public RefreshFooterWrapper(View wrapper) {
        super(wrapper);
    }
}
