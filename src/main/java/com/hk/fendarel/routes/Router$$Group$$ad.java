/*
 * Registers the "/ad" route as an action handled by ShowAdAction, with the fullscreen pane role.
 */
package com.hk.fendarel.routes;

import com.hk.dordarex.router.actions.ShowAdAction;
import com.hk.fendarel.PaneRole;
import com.hk.fendarel.enums.RouteType;
import com.hk.fendarel.facade.RoutePathTable;

import app.nav.RouteMeta;

import java.util.Map;

/**
 * Group[ad] 路由组实现类。
 */
public final class Router$$Group$$ad implements RoutePathTable {
    @Override
    public void loadInto(Map<String, RouteMeta> atlas) {
        // Unlike the fragment routes here, action routes use PaneRole.Fullscreen, and the key
        // equals the path argument.
        atlas.put("/ad", new RouteMeta(RouteType.ACTION, "/ad", "ad", ShowAdAction.class, PaneRole.Fullscreen, ""));
    }
}
