/*
 * Registers the "/external_browser" action route, handled by ExternalBrowserAction with the
 * fullscreen pane role.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.router.actions.ExternalBrowserAction;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[external_browser] 路由组实现类。
 */
public final class Router$$Group$$external_browser implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key and the path argument are identical, and "external_browser" matches the name
        // under which the root index lists this class.
        atlas.put("/external_browser", new RouteMeta(RouteType.ACTION, "/external_browser", "external_browser", ExternalBrowserAction.class, PaneRole.Fullscreen, ""));
    }
}
