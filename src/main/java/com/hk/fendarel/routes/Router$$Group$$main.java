/*
 * Registers the "/main" route as an activity, MainActivity, with the detail pane role.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.view.activity.MainActivity;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[main] 路由组实现类。
 */
public final class Router$$Group$$main implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // The key equals the path argument, and "main" is also this class's key in the root index.
        atlas.put("/main", new RouteMeta(RouteType.ACTIVITY, "/main", "main", MainActivity.class, PaneRole.Detail, ""));
    }
}
