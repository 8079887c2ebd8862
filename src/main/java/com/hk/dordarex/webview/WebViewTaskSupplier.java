/*
 * Supplies page-tracking objects for a CloudWebViewFragment. Any kind other than 0 returns a
 * TaskPageSnapshot built from the fragment's current route path and arguments.
 */
package com.hk.dordarex.webview;

import com.hk.dordarex.task.FragmentPageVisibilityTracker;
import com.hk.dordarex.task.TaskPageSnapshot;
import app.route.FragmentRoutesKt;

import functions.VoidCallback;

/**
 * Kind 0 creates a FragmentPageVisibilityTracker whose snapshot supplier is a kind 1 instance on the same
 * fragment.
 */
public final class WebViewTaskSupplier implements VoidCallback {
    public final int kind;
    public final CloudWebViewFragment fragment;

    public WebViewTaskSupplier(CloudWebViewFragment cloudWebViewFragment, int kind) {
        this.kind = kind;
        this.fragment = cloudWebViewFragment;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return new FragmentPageVisibilityTracker(new WebViewTaskSupplier(this.fragment, 1));
            default:
                CloudWebViewFragment cloudWebViewFragment = this.fragment;
                String routePath = FragmentRoutesKt.getRoutePath(cloudWebViewFragment);
                // The route is read on every call, so each snapshot reflects where the fragment is
                // at that moment. When there is no route path, the result is null and the route
                // arguments are never read.
                return routePath != null ? new TaskPageSnapshot(routePath, FragmentRoutesKt.getRouteArgs(cloudWebViewFragment)) : null;
        }
    }
}
