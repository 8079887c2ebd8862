/*
 * Lets any plain View act as a SmartRefreshLayout footer: SimpleComponent wraps the given view and
 * supplies the RefreshFooter behaviour, with nothing added here.
 */
package com.gartelin.pictorial.ninetwo.haokanugc.story.view.verticalrefresh.wrapper;

import android.annotation.SuppressLint;
import android.view.View;

import com.scwang.smart.refresh.layout.simple.SimpleComponent;
import com.scwang.smart.refresh.layout.api.RefreshFooter;


@SuppressLint("ViewConstructor")
public class RefreshFooterWrapper extends SimpleComponent implements RefreshFooter {

    public RefreshFooterWrapper(View wrapperView) {
        super(wrapperView);
    }
}
