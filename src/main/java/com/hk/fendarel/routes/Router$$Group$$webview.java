/*
 * Registers the "/webview" fragment route, backed by CloudWebViewFragment in the detail pane.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.webview.CloudWebViewFragment;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[webview] 路由组实现类。
 */
public final class Router$$Group$$webview implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key equals the path argument, and "webview" is the group name the root index maps to
        // this class.
        atlas.put("/webview", new RouteMeta(RouteType.FRAGMENT, "/webview", "webview", CloudWebViewFragment.class, PaneRole.Detail, ""));
    }
}
