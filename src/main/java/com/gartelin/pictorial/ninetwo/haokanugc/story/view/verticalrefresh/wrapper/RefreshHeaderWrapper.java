/*
 * Lets any plain View act as a SmartRefreshLayout header: SimpleComponent wraps the given view and
 * supplies the RefreshHeader behaviour, with nothing added here.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story.view.verticalrefresh.wrapper;

import android.annotation.SuppressLint;
import android.view.View;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.layout.api.RefreshHeader;


@SuppressLint("ViewConstructor")
public class RefreshHeaderWrapper extends SimpleComponent implements RefreshHeader {

    public RefreshHeaderWrapper(View wrapperView) {
        super(wrapperView);
    }
}
